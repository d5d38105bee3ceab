/*
 * One class serves several layouts and a font request record, told apart by kind. Every
 * constructor fills root and the four Object slots image, content, text and extra, each in its own
 * order. Kinds 1, 3, 7, 8 and 9 are fixed by their constructors, the list-state inflate builds
 * kind 6, and the six-argument constructors take the kind from the caller. The typed getters cast
 * a slot to the view class its screen expects, getRoot casts root to ConstraintLayout, and
 * toString renders only kind 9 specially.
 */
package app.binding;

import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.priribex.meserhadash.R;

import java.util.List;
import java.util.Objects;

public final class PolymorphicBinding implements ViewBinding {
  /**
   * Fixed at construction. getTitleText and getIllustration switch slots on kind 2, and toString
   * switches on kind 9.
   */
  public final int kind;
  /**
   * Typed as Object so that one slot can hold a view, a String or a List; each getter casts on
   * read.
   */
  public final Object image, content, text, extra;
  // Package-private, so that binding.root in Kotlin reads getRoot().
  final Object root;

  /**
   * The kind comes from the caller. The second argument goes to image, the third to content, the
   * fourth to text and the fifth to extra.
   */
  public PolymorphicBinding(ConstraintLayout root, ImageView mapIcon, Object centerPin,
                     TextView locationTitleText, ViewGroup container, int kind) {
    this.kind = kind;
    this.root = root;
    this.image = mapIcon;
    this.content = centerPin;
    this.text = locationTitleText;
    this.extra = container;
  }

  @NonNull
  public static PolymorphicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and never attached here.
    View root = inflater.inflate(R.layout.layout_state_list, null, false);
    // i always holds the ID being looked up, so the exception names the first absent view. For
    // example, with bottomTextDescription and firstImg present but secondImg absent, it names
    // secondImg.
    int i = R.id.bottomTextDescription;
    TextView bottomTextDescription = ViewBindings.findChildViewById(root, R.id.bottomTextDescription);
    if (bottomTextDescription != null) {
      i = R.id.firstImg;
      ConstraintLayout firstImg = ViewBindings.findChildViewById(root, R.id.firstImg);
      if (firstImg != null) {
        i = R.id.secondImg;
        ImageView secondImg = ViewBindings.findChildViewById(root, R.id.secondImg);
        if (secondImg != null) {
          i = R.id.tertiaryLayout;
          // tertiaryLayout must exist for the chain to go on, though the binding does not keep it.
          ConstraintLayout tertiaryLayout = ViewBindings.findChildViewById(root, R.id.tertiaryLayout);
          if (tertiaryLayout != null) {
            i = R.id.tertiaryText;
            TextView tertiaryText = ViewBindings.findChildViewById(root, R.id.tertiaryText);
            if (tertiaryText != null) {
              // Only the (ConstraintLayout, TextView, View, View, TextView, int) constructor takes
              // a TextView second, so it is the one chosen. text gets bottomTextDescription,
              // content gets firstImg, image gets secondImg, extra gets tertiaryText, and the kind
              // is 6.
              return new PolymorphicBinding((ConstraintLayout) root, bottomTextDescription, firstImg, secondImg, tertiaryText,
                  6);
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
  }

  /**
   * The pager dots' layout: one dot per onboarding step, Step1 to Step4, kept in content, image,
   * extra and text.
   */
  @NonNull
  public static PolymorphicBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching lets the inflater build the root's layout
    // params; addView then attaches the root when asked.
    View root = inflater.inflate(R.layout.pager_dots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Order matters: the first ID's view ends up in content, the second in image, the third in
    // extra and the fourth in text.
    int[] ids = {R.id.dotStep1, R.id.dotStep2, R.id.dotStep3, R.id.dotStep4};
    ImageView[] dots = new ImageView[ids.length];
    for (int i = 0; i < ids.length; i++) {
      dots[i] = ViewBindings.findChildViewById(root, ids[i]);
      // The loop stops at the first absent dot and names its ID.
      if (dots[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
      }
    }
    return new PolymorphicBinding((ConstraintLayout) root, dots[0], dots[1], dots[2], dots[3]);
  }

  // Names the screens read. root, content, image, extra and text are the font request's
  // authority, package, query and certificates (kind 9) and the list item's id names (kind 0).
  public ConstraintLayout getProviderAuthority() {
    // The cast throws ClassCastException when root holds anything other than a ConstraintLayout.
    return (ConstraintLayout) root;
  }

  public View getProviderPackage() {
    // Returns content: the first dot in kind 8, the first animation in kind 7, and firstImg in
    // kind 6.
    return (View) content;
  }

  public ImageView getQuery() {
    // Returns image: the second dot in kind 8, the second animation in kind 7, and secondImg in
    // kind 6.
    return (ImageView) image;
  }

  public View getCertificates() {
    // Returns extra: the third dot in kind 8, and the tertiaryText view in kind 6.
    return (View) extra;
  }

  public View getSecondaryView() {
    // Returns text: the fourth dot in kind 8, and the bottomTextDescription view in kind 6.
    return (View) text;
  }

  // The onboarding step dialog's two steps: kind 2 is the animated step, kind 3 the image step.
  public TextView getTitleText() {
    // For kind 3, the fixed constructor puts its subtitleText argument in content, so that is the
    // view returned. Kind 2 reads image instead.
    return (TextView) (kind == 2 ? image : content);
  }

  public TextView getFirstText() {
    // Kind 3 returns its cardTitleText argument, and kind 1 returns its titleText argument.
    return (TextView) text;
  }

  public TextView getSecondText() {
    // Kind 3 returns its date argument, and kind 1 returns its dateText argument.
    return (TextView) extra;
  }

  public View getIllustration() {
    // Mirrors getTitleText: kind 2 reads content, and any other kind reads image, which holds the
    // iconImage argument in kind 3.
    return (View) (kind == 2 ? content : image);
  }

  @Override
  @NonNull
  public View getRoot() {
    // Every case, the default included, makes the same cast, so root must be a ConstraintLayout
    // for any kind that reaches here.
    return switch (kind) {
      case 0 -> (ConstraintLayout) root;
      case 1 -> (ConstraintLayout) root;
      case 2 -> (ConstraintLayout) root;
      case 3 -> (ConstraintLayout) root;
      case 4 -> (ConstraintLayout) root;
      case 5 -> (ConstraintLayout) root;
      case 6 -> (ConstraintLayout) root;
      case 7 -> (ConstraintLayout) root;
      default -> (ConstraintLayout) root;
    };
  }

  @Override
  public String toString() {
    return switch (kind) {
      case 9 -> {
        StringBuilder sb = new StringBuilder();
        // Authority, package and query are appended through their own toString.
        sb.append("FontRequest {mProviderAuthority: " + root +
            ", mProviderPackage: " + content +
            ", mQuery: " + image +
            ", mCertificates:");
        // extra must be a list of lists of byte arrays, and each inner list becomes one bracketed
        // group of quoted strings.
        List<?> certificates = (List<?>) extra;
        for (int i = 0; i < certificates.size(); i++) {
          sb.append(" [");
          List<?> set = (List<?>) certificates.get(i);
          for (int j = 0; j < set.size(); j++) {
            sb.append(" \"");
            byte[] array = (byte[]) set.get(j);
            // Base64.DEFAULT wraps long output and ends each encoding with a newline, so the text
            // spans several lines.
            sb.append(Base64.encodeToString(array, Base64.DEFAULT));
            sb.append("\"");
          }
          sb.append(" ]");
        }
        sb.append("}");
        // For example, authority a, package p, query q and one empty certificate set give
        // FontRequest {mProviderAuthority: a, mProviderPackage: p, mQuery: q, mCertificates: [
        // ]}mCertificatesArray: 0.
        sb.append("mCertificatesArray: " + 0);
        yield sb.toString();
      }
      // Other kinds fall back to Object.toString, which gives the class name and hash code.
      default -> super.toString();
    };
  }

  /**
   * This constructor is told apart from the first six-argument one by its fourth and fifth
   * parameters, a ConstraintLayout and then a TextView. image gets logoImg, extra gets infoButton,
   * content gets infoText and text gets cityLabel.
   */
  public PolymorphicBinding(ConstraintLayout root, ImageView logoImg, Object infoButton,
                     ConstraintLayout infoText, TextView cityLabel, int kind) {
    this.kind = kind;
    this.root = root;
    this.image = logoImg;
    this.extra = infoButton;
    this.content = infoText;
    this.text = cityLabel;
  }

  /**
   * The kind comes from the caller. Nothing in the signature checks that it matches the slots the
   * getters expect for that kind.
   */
  public PolymorphicBinding(ConstraintLayout root, TextView textView, View imgCheck,
      View lottieCheckView, TextView lottiesubTitle, int kind) {
    this.kind = kind;
    this.root = root;
    this.text = textView;
    this.content = imgCheck;
    this.image = lottieCheckView;
    this.extra = lottiesubTitle;
  }

  public PolymorphicBinding(ConstraintLayout root, LottieAnimationView firstAnimation,
      LottieAnimationView secondAnimation, LottieAnimationView thirdAnimation,
      LottieAnimationView fourthAnimation) {
    // The four animations go into content, image, extra and text, in argument order.
    this.kind = 7;
    this.root = root;
    this.content = firstAnimation;
    this.image = secondAnimation;
    this.extra = thirdAnimation;
    this.text = fourthAnimation;
  }

  /**
   * The kind is fixed at 8. The four pager dots go into content, image, extra and text, in that
   * order.
   */
  public PolymorphicBinding(ConstraintLayout root, ImageView firstDot, ImageView secondDot,
      ImageView thirdDot, ImageView fourthDot) {
    this.kind = 8;
    this.root = root;
    this.content = firstDot;
    this.image = secondDot;
    this.extra = thirdDot;
    this.text = fourthDot;
  }

  public PolymorphicBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cardTitleText, @NonNull ImageView iconImage,
                     @NonNull TextView subtitleText, @NonNull TextView date) {
    // Kind 3: getIllustration returns the iconImage argument and getSecondText returns the date
    // argument.
    this.kind = 3;
    this.root = rootView;
    this.text = cardTitleText;
    this.image = iconImage;
    this.content = subtitleText;
    this.extra = date;
  }

  public PolymorphicBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView pictureImage,
                     @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView dateText) {
    this.kind = 1;
    this.root = rootView;
    this.content = pictureImage;
    this.text = titleText;
    this.image = subtitleText;
    this.extra = dateText;
  }

  /**
   * For example, "a", "p" and "q" give text "a-p-q", and a null authority concatenates as "null",
   * giving "null-p-q". Null certificates make requireNonNull throw NullPointerException.
   */
  public PolymorphicBinding(@NonNull String providerAuthority,
                   @NonNull String providerPackage,
                   @NonNull String query, @NonNull List<List<byte[]>> certificates) {
    this.kind = 9;
    this.root = providerAuthority;
    this.content = providerPackage;
    this.image = query;
    this.extra = Objects.requireNonNull(certificates);
    // Identifier built from authority, package and query joined by "-".
    this.text = providerAuthority + "-" + providerPackage + "-" + query;
  }
}
