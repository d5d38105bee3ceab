/*
 * Inflates the blue_button layout without attaching it, adds the root to parent by hand when
 * asked, then finds the shadow, the inner constraint layout and the label by id. Instances come
 * only from inflate because the constructor is private. A missing child view makes inflate throw
 * instead of returning a binding with null fields.
 */
package app.constraint;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priribex.meserhadash.R;
import com.priribex.meserhadash.ui.views.shadow.ShadowWithRadiusLayout;

/**
 * View binding of the blue button's layout: parentView (the root) holds the shadow, which holds
 * the coloured rootLayout with the label.
 */
public final class BlueButtonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final ShadowWithRadiusLayout shadowLayout;

  /** The shadow is the container whose width follows the button's. */
  @NonNull
  public final View containerView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textView;

  private BlueButtonBinding(@NonNull ConstraintLayout parentView, @NonNull ShadowWithRadiusLayout shadowLayout,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView textView) {
    this.parentView = parentView;
    this.shadowLayout = shadowLayout;
    // containerView and shadowLayout are the same object, so a change made through either one
    // shows on both.
    this.containerView = shadowLayout;
    this.rootLayout = rootLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return parentView;
  }

  @NonNull
  public static BlueButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which the cast
    // further down relies on.
    View root = inflater.inflate(R.layout.blue_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    ShadowWithRadiusLayout shadowLayout = ViewBindings.findChildViewById(root, R.id.shadowLayout);
    ConstraintLayout rootLayout = ViewBindings.findChildViewById(root, R.id.rootLayout);
    TextView textView = ViewBindings.findChildViewById(root, R.id.textView);
    // All three views are required, and the exception message names the layout. When
    // attachToParent is true, the root is already added to parent by the time this check runs.
    if (shadowLayout == null || rootLayout == null || textView == null) {
      throw new NullPointerException("Missing required view in " + root.getResources().getResourceName(R.layout.blue_button));
    }
    // The cast relies on the layout's root element being a ConstraintLayout.
    return new BlueButtonBinding((ConstraintLayout) root, shadowLayout, rootLayout, textView);
  }
}
