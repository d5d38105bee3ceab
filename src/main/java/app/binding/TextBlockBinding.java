/*
 * Groups a ConstraintLayout root with an optional icon, a TextViewFixTouchConsume text view, and a
 * divider view with its text, all supplied by the caller together with a variant. getRoot returns
 * rootLayout for any variant.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priribex.meserhadash.ui.views.TextViewFixTouchConsume;

public final class TextBlockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @Nullable
  public final View dividerView;

  @Nullable
  @SuppressWarnings({"UnusedVariable"})
  public final TextView dividerText;

  @Nullable
  @SuppressWarnings({"UnusedVariable"})
  public final TextViewFixTouchConsume textView;

  public final int variant;

  @Nullable
  public final ImageView iconImage;

  /**
   * The argument order differs from the field order: icon, text view, divider view, divider text,
   * then the variant.
   */
  public TextBlockBinding(@NonNull ConstraintLayout rootLayout, @Nullable ImageView iconImage,
                          @Nullable TextViewFixTouchConsume textView,
      @Nullable View dividerView,
                          @Nullable TextView dividerText, int variant) {
    this.variant = variant;
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.textView = textView;
    this.dividerView = dividerView;
    this.dividerText = dividerText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Both branches give rootLayout.
    return switch (variant) {
      case 0 -> rootLayout;
      default -> rootLayout;
    };
  }
}
