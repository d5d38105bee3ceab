package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Card binding. The image, title and subtitle may be null; the root is required.
 */
public final class CardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  public final int variant;

  @Nullable
  public final ImageView imageView;

  @Nullable
  public final TextView titleText;

  @Nullable
  public final TextView subtitleText;

  public CardBinding(@NonNull ConstraintLayout rootLayout, @Nullable ImageView imageView,
                     @Nullable TextView titleText,
                     @NonNull ConstraintLayout constraintLayout, @Nullable TextView subtitleText, int variant) {
    this.variant = variant;
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Every variant returns rootLayout.
    return switch (variant) {
      case 0 -> rootLayout;
      default -> rootLayout;
    };
  }
}
