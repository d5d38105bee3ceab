/*
 * Binds the card layout: inflate inflates it and hands the root to bind, which looks each view up
 * with findViewById and stores the result as variant 0. No lookup is required, so a view missing
 * from the layout leaves its field null instead of failing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priribex.meserhadash.R;

public final class CardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  public final int variant;

  public final ImageView imageView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final ConstraintLayout cardLayout;

  /**
   * The constraintLayout argument becomes cardLayout; rootLayout is a separate view, the root.
   */
  public CardBinding(@NonNull ConstraintLayout rootLayout, @Nullable ImageView imageView,
                     @Nullable TextView titleText,
                     @NonNull ConstraintLayout constraintLayout, @Nullable TextView subtitleText, int variant) {
    this.variant = variant;
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.cardLayout = constraintLayout;
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the inflater derive layout params from
    // it. With attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBinding bind(@NonNull View root) {
    // The root must be a ConstraintLayout, or the cast throws ClassCastException; each
    // findViewById that finds nothing passes null on.
    return new CardBinding((ConstraintLayout) root, root.findViewById(R.id.card_image), root.findViewById(R.id.card_title),
        root.findViewById(R.id.card_layout), root.findViewById(R.id.card_subtitle), 0);
  }

  @Override
  @NonNull
  public View getRoot() {
    // Both branches return rootLayout, so the variant does not change the result.
    return switch (variant) {
      case 0 -> rootLayout;
      default -> rootLayout;
    };
  }
}
