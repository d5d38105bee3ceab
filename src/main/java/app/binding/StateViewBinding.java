package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priribex.meserhadash.ui.views.BlueButton;

/**
 * One class serves several layouts. The variant records which constructor built it: 2 or 3, or any
 * value passed to the general constructor.
 */
public final class StateViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @Nullable
  public final
  TextView titleText;

  /**
   * Which widget sits in each generic slot depends on this value, so cast slot fields according to
   * it.
   */
  public final int variant;

  @Nullable
  public final View leftView, centerView, rightView, footerView, headerView, closeView;

  public StateViewBinding(@NonNull ConstraintLayout rootLayout, @Nullable View leftView, @Nullable View centerView,
      @Nullable View rightView, @Nullable ConstraintLayout footerView, @Nullable TextView titleText, @Nullable View headerView,
                          @Nullable View closeView, int variant) {
    this.variant = variant;
    this.rootLayout = rootLayout;
    this.leftView = leftView;
    this.centerView = centerView;
    this.rightView = rightView;
    this.footerView = footerView;
    this.titleText = titleText;
    this.headerView = headerView;
    this.closeView = closeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Every variant returns rootLayout, so adding a variant needs no change here.
    return switch (variant) {
      case 0 -> rootLayout;
      case 1 -> rootLayout;
      case 2 -> rootLayout;
      default -> rootLayout;
    };
  }

  /**
   * Variant 2: rightView holds the button, centerView, footerView and headerView hold radio
   * buttons, and closeView holds the radio group.
   */
  public StateViewBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView titleText,
      @NonNull BlueButton rightView, @Nullable ImageView leftView,
      @NonNull RadioButton centerView, @Nullable RadioButton footerView,
                          @Nullable RadioButton headerView, @Nullable RadioGroup closeView) {
    variant = 2;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.rightView = rightView;
    this.leftView = leftView;
    this.centerView = centerView;
    this.footerView = footerView;
    this.headerView = headerView;
    this.closeView = closeView;
  }

  /**
   * Variant 3: the left, center and right slots hold images; the footer, header and close slots
   * hold text views.
   */
  public StateViewBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView leftView,
      @NonNull ImageView centerView, @NonNull ImageView rightView, @NonNull TextView titleText,
                           @Nullable TextView footerView, @Nullable TextView headerView, @Nullable TextView closeView) {
    variant = 3;
    this.rootLayout = rootLayout;
    this.leftView = leftView;
    this.centerView = centerView;
    this.rightView = rightView;
    this.titleText = titleText;
    this.footerView = footerView;
    this.headerView = headerView;
    this.closeView = closeView;
  }
}
