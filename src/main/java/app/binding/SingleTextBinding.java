/*
 * Holds a ConstraintLayout root and its title text. bind finds the text, failing with the resource
 * name if it is absent, and builds variant 1. The constructor takes any variant, and getRoot
 * returns rootLayout for all of them.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priribex.meserhadash.R;

public final class SingleTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  public final int variant;

  @NonNull
  public final TextView titleText;

  public SingleTextBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView titleText,
                           int variant) {
    this.variant = variant;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }

  @NonNull
  public static SingleTextBinding bind(@NonNull View root) {
    // Set before the lookup so that the message names the ID that was searched for.
    int missingId;
    missingId = R.id.titleText;
    TextView titleText = ViewBindings.findChildViewById(root, missingId);
    if (titleText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
    // The root must be a ConstraintLayout, or the cast throws ClassCastException.
    return new SingleTextBinding((ConstraintLayout) root, titleText, 1);
  }

  @Override
  @NonNull
  public View getRoot() {
    // All six branches return the same view.
    return switch (variant) {
      case 0 -> rootLayout;
      case 1 -> rootLayout;
      case 2 -> rootLayout;
      case 3 -> rootLayout;
      case 4 -> rootLayout;
      default -> rootLayout;
    };
  }
}
