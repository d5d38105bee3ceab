/*
 * Wraps a ConstraintLayout root with a variant chosen by the caller. getRoot returns the same root
 * whatever the variant, so the variant does not change the result.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SwitchableRootBinding implements ViewBinding {
  public final int variant;

  @NonNull
  @SuppressWarnings({"UnusedVariable"})
  public final ConstraintLayout rootLayout;

  public SwitchableRootBinding(@NonNull ConstraintLayout rootLayout, int variant) {
    this.variant = variant;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Each branch, the default included, returns rootLayout.
    return switch (variant) {
      case 0 -> rootLayout;
      case 1 -> rootLayout;
      default -> rootLayout;
    };
  }
}
