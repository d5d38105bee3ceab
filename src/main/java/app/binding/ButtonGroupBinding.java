package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priribex.meserhadash.ui.views.BlueButton;

/**
 * Slots are reused per variant. thirdView and fifthView are Object because variant 5 stores nested
 * bindings there.
 */
public final class ButtonGroupBinding implements ViewBinding {
  public final int variant;

  @NonNull
  public final ViewGroup rootGroup;

  @Nullable
  public final View firstView, secondView, fourthView;

  @Nullable
  public final Object thirdView, fifthView;

  public ButtonGroupBinding(@NonNull ViewGroup rootGroup, @NonNull View firstView,
      @NonNull View secondView, @NonNull View thirdView, @NonNull View fourthView,
      @Nullable View fifthView, int variant) {
    this.variant = variant;
    this.rootGroup = rootGroup;
    this.firstView = firstView;
    this.secondView = secondView;
    this.thirdView = thirdView;
    this.fourthView = fourthView;
    this.fifthView = fifthView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Variant 0 expects a LinearLayout root and all others a ConstraintLayout. A mismatched root
    // throws ClassCastException.
    return switch (variant) {
      case 0 -> (LinearLayout) rootGroup;
      case 1 -> (ConstraintLayout) rootGroup;
      case 2 -> (ConstraintLayout) rootGroup;
      case 3 -> (ConstraintLayout) rootGroup;
      case 4 -> (ConstraintLayout) rootGroup;
      default -> (ConstraintLayout) rootGroup;
    };
  }

  /**
   * Variant 2: the button goes into thirdView and the subtitle into fifthView.
   */
  public ButtonGroupBinding(@NonNull ConstraintLayout rootGroup, @NonNull BlueButton button,
                            @NonNull ImageView iconImage, @NonNull TextView titleText, @NonNull TextView subtitleText,
                            @NonNull ImageView closeImage) {
    variant = 2;
    this.rootGroup = rootGroup;
    this.thirdView = button;
    this.firstView = iconImage;
    this.fourthView = titleText;
    this.fifthView = subtitleText;
    this.secondView = closeImage;
  }

  /**
   * Variant 5: thirdView and fifthView hold PolymorphicBinding objects, not views. Call getRoot on
   * them to reach a view.
   */
  public ButtonGroupBinding(@NonNull ConstraintLayout rootGroup, @NonNull BlueButton button,
                            @NonNull PolymorphicBinding firstItem, @NonNull TextView titleText,
      @NonNull ImageView iconImage, @NonNull PolymorphicBinding secondItem) {
    variant = 5;
    this.rootGroup = rootGroup;
    this.secondView = button;
    this.thirdView = firstItem;
    this.fourthView = titleText;
    this.firstView = iconImage;
    this.fifthView = secondItem;
  }
}
