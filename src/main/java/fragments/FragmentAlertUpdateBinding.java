/*
 * Built only through inflate, which inflates R.layout.fragment_alert_update, finds the
 * button_container FrameLayout and passes both views to the private constructor; a layout lacking
 * that id throws a NullPointerException naming it, so no binding exists with a null container.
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
 * View binding of R.layout.fragment_alert_update: the alert card goes into buttonContainer; the root
 * is a vertical LinearLayout.
 */
public final class FragmentAlertUpdateBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final FrameLayout buttonContainer;

  private FragmentAlertUpdateBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout buttonContainer) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout parameters but not attached; with
    // attachToParent true it is added next, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_alert_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    FrameLayout buttonContainer = root.findViewById(R.id.button_container);
    if (buttonContainer == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.button_container));
    }
    // The root must be a LinearLayout or this cast fails.
    return new FragmentAlertUpdateBinding((LinearLayout) root, buttonContainer);
  }
}
