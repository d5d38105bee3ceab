/*
 * Groups a ConstraintLayout root with an optional image view and an optional LinearLayout, for
 * callers that construct it directly with a variant. There is no inflate or bind here, and getRoot
 * returns rootLayout whatever the variant.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageContainerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @SuppressWarnings({"UnusedVariable"})
  public final LinearLayout containerLayout;

  /**
   * Stored for callers; getRoot ignores its value.
   */
  public final int variant;

  public final ImageView imageView;

  /**
   * Either view may be null; rootLayout may not.
   */
  public ImageContainerBinding(@NonNull ConstraintLayout rootLayout,
      @Nullable ImageView imageView,
                               @Nullable LinearLayout containerLayout, int variant) {
    this.variant = variant;
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return switch (variant) {
      case 0 -> rootLayout;
      default -> rootLayout;
    };
  }
}
