/*
 * inflate is the only way to build it: it inflates R.layout.fragment_alert_display, checks that
 * the container FrameLayout exists, and only then calls the private constructor, so both fields
 * are always non-null.
 */
package fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priribex.meserhadash.R;

/**
 * View binding of R.layout.fragment_alert_display: the alert card goes into container; the root
 * is a vertical LinearLayout that also takes the instruction sections under the card.
 */
public final class FragmentAlertDisplayBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final FrameLayout container;

  private FragmentAlertDisplayBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching gives the root parent's layout parameters; when
    // attachToParent is true the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_alert_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    FrameLayout container = root.findViewById(R.id.container);
    if (container == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.container));
    }
    // The cast throws ClassCastException if the layout's root is not a LinearLayout.
    return new FragmentAlertDisplayBinding((LinearLayout) root, container);
  }
}
