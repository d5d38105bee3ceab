/*
 * Holds the label and the icon of a ConstraintLayout. bind requires both views and builds variant
 * 1. The other constructor accepts nullable views and builds variant 0. getRoot returns rootLayout
 * in either case.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priribex.meserhadash.R;

public final class IconLabelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  public final int variant;

  public final TextView labelText;

  public final ImageView iconImage;

  /**
   * Only the argument order tells the two constructors apart: label then icon gives variant 0, and
   * icon then label gives variant 1.
   */
  public IconLabelBinding(@NonNull ConstraintLayout rootLayout, @Nullable TextView labelText,
                          @Nullable ImageView iconImage) {
    variant = 0;
    this.rootLayout = rootLayout;
    this.labelText = labelText;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return switch (variant) {
      case 0 -> rootLayout;
      default -> rootLayout;
    };
  }

  public IconLabelBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView imageView,
      @NonNull TextView labelText) {
    variant = 1;
    this.rootLayout = rootLayout;
    this.iconImage = imageView;
    this.labelText = labelText;
  }

  @NonNull
  public static IconLabelBinding bind(@NonNull View root) {
    // missingId is set before each lookup, so the exception names the first view not found. For
    // example, with the image present and labelText absent, the message names labelText.
    int missingId;
    missingId = R.id.imageView;
    ImageView imageView = ViewBindings.findChildViewById(root, missingId);
    if (imageView != null) {
      missingId = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(root, missingId);
      if (labelText != null) {
        // The cast throws ClassCastException if root is not a ConstraintLayout.
        return new IconLabelBinding((ConstraintLayout) root, imageView, labelText);
      }
    }
    // Reached when either lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
  }
}
