/*
 * Holds several screens in one set of view slots, told apart by variant. The no-parent inflate
 * builds the onboarding screen as variant 4. The three-argument inflate builds the sound popup
 * (variant 2) or the alerts statuses screen (variant 5), and two typed constructors fix variants 2
 * and 3. Every view an inflate needs goes through require, which throws on the first absent one.
 * The two status icons of variant 5 are set after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priribex.meserhadash.R;
import com.priribex.meserhadash.ui.views.BlueButton;

public final class StateViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  public final
  TextView titleText;

  /**
   * 2 and 3 come from the typed constructors, 4 or 5 from the inflate methods, and any value from
   * the general constructor.
   */
  public final int variant;

  /**
   * Typed as View so that each variant can keep its own classes here; callers cast to what their
   * variant stores.
   */
  public final View leftView, centerView, rightView, footerView, headerView, closeView;

  /** The alerts statuses screen (variant 5): the shabat and sleep status icons. */
  public View shabatStatusView, sleepStatusView;

  /**
   * footerView takes a ConstraintLayout and titleText takes a TextView; the other slots accept any
   * view.
   */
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

  /**
   * The onboarding screen (variant 4): rightView the continue button, closeView the scroll view
   * around the steps, centerView and leftView its top and bottom shadows, headerView the pager
   * dots, footerView the loading view, titleText the link under the button.
   */
  @NonNull
  public static StateViewBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_onboarding, null, false);
    // Java evaluates the arguments left to right, so the first absent ID is the one reported. The
    // root must be a ConstraintLayout.
    return new StateViewBinding((ConstraintLayout) root, require(root, R.id.bottomShadow),
        require(root, R.id.topShadow), require(root, R.id.continueButton),
        (ConstraintLayout) require(root, R.id.onboardingLoading), (TextView) require(root, R.id.linkText),
        require(root, R.id.pagerDots), require(root, R.id.onboardingScroll), 4);
  }

  /**
   * The alerts statuses screen (variant 5) when inflated into a parent, the sound choice popup
   * (variant 2) when inflated with no parent, as its dialog does.
   */
  @NonNull
  public static StateViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The null-parent branch ignores attachToParent.
    if (parent == null) {
      View root = inflater.inflate(R.layout.popup_chose_sound, null, false);
      // This picks the variant-2 constructor. titleText gets the cancel text, rightView the save
      // button and leftView the close image. centerView, footerView and headerView get the three
      // radio buttons, and closeView gets the radio group.
      return new StateViewBinding((ConstraintLayout) root, (TextView) require(root, R.id.soundCancelText),
          (BlueButton) require(root, R.id.soundSaveButton), (ImageView) require(root, R.id.soundCloseImage),
          (RadioButton) require(root, R.id.radio_sound_1), (RadioButton) require(root, R.id.radio_sound_2),
          (RadioButton) require(root, R.id.radio_sound_3), (RadioGroup) require(root, R.id.soundRadioGroup));
    }
    // Inflating against the parent without attaching lets the inflater build the root's layout
    // params; the parent is non-null on this path.
    View root = inflater.inflate(R.layout.fragment_alerts_statuses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Variant 5 leaves leftView, centerView and rightView null. footerView holds the sleep time
    // layout and titleText its text, while headerView and closeView hold the shabat and sleep
    // switches.
    StateViewBinding binding = new StateViewBinding((ConstraintLayout) root, null, null, null,
        (ConstraintLayout) require(root, R.id.sleepTimeLayout), (TextView) require(root, R.id.sleepTimeText),
        require(root, R.id.shabatSwitch), require(root, R.id.sleepSwitch), 5);
    // Set after construction because no constructor takes them; other variants leave both null.
    binding.shabatStatusView = require(root, R.id.shabatStatusIcon);
    binding.sleepStatusView = require(root, R.id.sleepStatusIcon);
    return binding;
  }

  /**
   * Returns the view found, or throws NullPointerException carrying the ID's resource name.
   */
  private static View require(View root, int id) {
    View view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Every variant returns rootLayout.
    return switch (variant) {
      case 0 -> rootLayout;
      case 1 -> rootLayout;
      case 2 -> rootLayout;
      default -> rootLayout;
    };
  }

  /**
   * Used by the null-parent inflate. leftView and the last three slots may be null.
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

  public StateViewBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView leftView,
      @NonNull ImageView centerView, @NonNull ImageView rightView, @NonNull TextView titleText,
                           @Nullable TextView footerView, @Nullable TextView headerView, @Nullable TextView closeView) {
    // Variant 3: the three image views go to leftView, centerView and rightView, and footerView,
    // headerView and closeView take optional text views.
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
