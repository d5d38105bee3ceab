/*
 * Holds a ConstraintLayout root, two further ConstraintLayouts and an icon image, all supplied by
 * the caller together with a variant. It has no inflate or bind, and getRoot returns rootLayout
 * for any variant.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutStateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @Nullable
  @SuppressWarnings({"UnusedVariable"})
  public final ConstraintLayout secondaryLayout;

  @NonNull
  public final ConstraintLayout tertiaryLayout;

  public final int variant;

  @NonNull
  public final ImageView iconImage;

  /**
   * After the root, the arguments fill the secondary layout, the tertiary layout and then the
   * icon; the variant comes last.
   */
  public LayoutStateBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout secondaryLayout,
                            @NonNull ConstraintLayout tertiaryLayout,
      @NonNull ImageView iconImage, int variant) {
    this.variant = variant;
    this.rootLayout = rootLayout;
    this.secondaryLayout = secondaryLayout;
    this.tertiaryLayout = tertiaryLayout;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Every variant yields rootLayout.
    return  switch (variant) {
      case 0 -> rootLayout;
      default -> rootLayout;
    };
  }
}
