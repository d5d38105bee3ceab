/*
 * Holds the views of several button layouts in a root and five generic slots, with variant
 * recording which layout filled them. inflate builds the arrow layout as variant 1, the two typed
 * constructors fix variants 2 and 5, and the general constructor takes any variant. Three getters
 * cast firstView, secondView and fourthView to an ImageView, a BlueButton and a TextView. getRoot
 * casts the root to LinearLayout for variant 0 and to ConstraintLayout for every other variant.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priribex.meserhadash.R;
import com.priribex.meserhadash.ui.views.BlueButton;

/**
 * Slots are reused per variant. Variant 5 keeps its two nested bindings in animationStep and
 * imageStep, and their roots in thirdView and fifthView.
 */
public final class ButtonGroupBinding implements ViewBinding {
  /**
   * Set once by each constructor: 1 from inflate, 2 and 5 from the typed constructors, any value
   * from the general one.
   */
  public final int variant;

  @NonNull
  public final ViewGroup rootGroup;

  public final View firstView, secondView, fourthView;

  public final View thirdView, fifthView;

  /** Variant 5 (the onboarding step dialog): the animated and the image step. */
  public PolymorphicBinding animationStep, imageStep;

  /**
   * The caller picks the variant; animationStep and imageStep stay null.
   */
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

  /**
   * The arrow view's layout: firstView holds the middle arrow, the other slots are empty.
   */
  @NonNull
  public static ButtonGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching lets the inflater build layout params from
    // it. When attachToParent is true the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.arrow_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    ImageView middleArrow = ViewBindings.findChildViewById(root, R.id.middleArrow);
    if (middleArrow == null) {
      // getResourceName turns the numeric ID into its resource name for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.middleArrow)));
    }
    return new ButtonGroupBinding((ConstraintLayout) root, middleArrow, null, null, null, null, 1);
  }

  /**
   * Casting a null slot returns null, and a slot holding another class throws ClassCastException;
   * in variant 5 this slot holds the button.
   */
  public BlueButton getBlueButton() {
    return (BlueButton) secondView;
  }

  /**
   * Variant 5 keeps its title text here; in variant 1 the slot is null, so this returns null.
   */
  public TextView getContinueText() {
    return (TextView) fourthView;
  }

  /**
   * This slot holds the middle arrow in variant 1 and the icon image in variants 2 and 5.
   */
  public ImageView getBackButton() {
    return (ImageView) firstView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The cast throws ClassCastException if a variant-0 binding was built on a root that is not a
    // LinearLayout.
    return switch (variant) {
      case 0 -> (LinearLayout) rootGroup;
      case 1 -> (ConstraintLayout) rootGroup;
      case 2 -> (ConstraintLayout) rootGroup;
      case 3 -> (ConstraintLayout) rootGroup;
      case 4 -> (ConstraintLayout) rootGroup;
      default -> (ConstraintLayout) rootGroup;
    };
  }

  public ButtonGroupBinding(@NonNull ConstraintLayout rootGroup, @NonNull BlueButton button,
                            @NonNull ImageView iconImage, @NonNull TextView titleText, @NonNull TextView subtitleText,
                            @NonNull ImageView closeImage) {
    // With this layout, getBackButton returns the icon image and getContinueText returns the title
    // text, since they read firstView and fourthView.
    variant = 2;
    this.rootGroup = rootGroup;
    this.thirdView = button;
    this.firstView = iconImage;
    this.fourthView = titleText;
    this.fifthView = subtitleText;
    this.secondView = closeImage;
  }

  /**
   * Variant 5: the two PolymorphicBinding objects go into animationStep and imageStep, their root
   * views into thirdView and fifthView.
   */
  public ButtonGroupBinding(@NonNull ConstraintLayout rootGroup, @NonNull BlueButton button,
                            @NonNull PolymorphicBinding firstItem, @NonNull TextView titleText,
      @NonNull ImageView iconImage, @NonNull PolymorphicBinding secondItem) {
    // With this layout, getBlueButton, getContinueText and getBackButton return the button, the
    // title text and the icon image.
    variant = 5;
    this.rootGroup = rootGroup;
    this.secondView = button;
    this.animationStep = firstItem;
    // getRoot on each nested binding casts its root to ConstraintLayout, so a nested binding built
    // on another root class throws here.
    this.thirdView = firstItem.getRoot();
    this.fourthView = titleText;
    this.firstView = iconImage;
    this.imageStep = secondItem;
    this.fifthView = secondItem.getRoot();
  }
}
