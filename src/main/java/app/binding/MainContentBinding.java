/*
 * Holds a fixed set of views from one screen: three RecyclerViews with their headers, dividers and
 * titles, a loading animation with an overlay, and several layouts of texts, icons and a
 * BlueButton. Callers build it by passing every view to the single positional constructor; there
 * is no inflate or bind, and getRoot returns rootLayout. Each field takes the argument at its own
 * position. Many parameter names differ from the field they fill, so callers must follow the field
 * order rather than the parameter names.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.priribex.meserhadash.ui.views.BlueButton;

public final class MainContentBinding implements ViewBinding {
  /**
   * This is the view getRoot returns, distinct from footerLayout, which the constructor fills from
   * its parameter named root.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final View headerShadow;

  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * Filled from the rvCityList argument.
   */
  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View bannerDivider;

  @NonNull
  public final ConstraintLayout secondLayout;

  /**
   * Filled from the rvChargeList argument.
   */
  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final TextView footerTitle;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final View loadingOverlay;

  @NonNull
  public final ConstraintLayout bannerLayout;

  /**
   * Filled from the rvFeature argument.
   */
  @NonNull
  public final RecyclerView footerList;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final TextView secondTitle;

  @NonNull
  public final ImageView footerIcon;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final TextView actionSubtitle;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView actionTitle;

  @NonNull
  public final BlueButton submitButton;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ConstraintLayout summaryLayout;

  @NonNull
  public final TextView detailSubtitle;

  @NonNull
  public final TextView detailTitle;

  @NonNull
  public final ImageView detailIcon;

  @NonNull
  public final ImageView detailImage;

  @NonNull
  public final ConstraintLayout detailsLayout;

  @NonNull
  public final View summaryDivider;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final View summaryOverlay;

  public MainContentBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull View headerDivider, @NonNull View headerShadow, @NonNull ConstraintLayout root,
      @NonNull RecyclerView rvCityList, @NonNull TextView reportTitle, @NonNull ImageView logoImage,
      @NonNull ConstraintLayout listHeader, @NonNull View footerDivider,
      @NonNull ConstraintLayout listFleChargeHei, @NonNull RecyclerView rvChargeList,
      @NonNull View headerShadow2, @NonNull TextView reportSubtitle,
      @NonNull LottieAnimationView progressSearchLoading, @NonNull View loadingOverlay,
      @NonNull ConstraintLayout listFeature, @NonNull RecyclerView rvFeature,
      @NonNull View featureDivider, @NonNull TextView reportTitleCharge,
      @NonNull ImageView imgNmhHeader, @NonNull ConstraintLayout allDoneLayout,
      @NonNull TextView textView_all_done_desc, @NonNull TextView mapLocationTextView,
      @NonNull ImageView imageView_all_done, @NonNull TextView cancelTimeText,
      @NonNull TextView cancelTypeText, @NonNull BlueButton cancelButton, @NonNull ImageView closeIcon,
      @NonNull ConstraintLayout bottomSheetBack, @NonNull TextView timer, @NonNull TextView time,
      @NonNull ImageView arrowBottomLayer, @NonNull ImageView closeFragment,
      @NonNull ConstraintLayout bottomSheetContinueSecond, @NonNull View lineOneArrow,
      @NonNull TextView bottomSheetContinueSubtitleSecond, @NonNull View mapStartPointPlace) {
    this.rootLayout = rootLayout;

    this.headerDivider = headerDivider;

    this.headerShadow = headerShadow;

    // The fourth argument, named root, is stored as footerLayout, not as rootLayout.
    this.footerLayout = root;

    this.firstList = rvCityList;

    this.titleText = reportTitle;

    this.logoImage = logoImage;

    this.contentLayout = listHeader;

    // The footerDivider argument lands in bannerDivider; the footerDivider field is filled from
    // headerShadow2 further down.
    this.bannerDivider = footerDivider;

    this.secondLayout = listFleChargeHei;

    this.secondList = rvChargeList;

    this.footerDivider = headerShadow2;

    // reportSubtitle becomes footerTitle, while reportTitle above became titleText.
    this.footerTitle = reportSubtitle;

    this.loadingAnimation = progressSearchLoading;

    this.loadingOverlay = loadingOverlay;

    this.bannerLayout = listFeature;

    this.footerList = rvFeature;

    this.secondDivider = featureDivider;

    this.secondTitle = reportTitleCharge;

    this.footerIcon = imgNmhHeader;

    // The arguments from allDoneLayout on fill the action fields (its layout, subtitle, icon and
    // title), and the cancel button becomes submitButton.
    this.actionLayout = allDoneLayout;

    this.actionSubtitle = textView_all_done_desc;

    this.summaryText = mapLocationTextView;

    this.actionIcon = imageView_all_done;

    this.dateText = cancelTimeText;

    this.actionTitle = cancelTypeText;

    this.submitButton = cancelButton;

    this.closeIcon = closeIcon;

    this.summaryLayout = bottomSheetBack;

    // timer fills detailSubtitle, and time fills detailTitle.
    this.detailSubtitle = timer;

    this.detailTitle = time;

    this.detailIcon = arrowBottomLayer;

    // closeFragment is stored as detailImage, a separate view from closeIcon above.
    this.detailImage = closeFragment;

    this.detailsLayout = bottomSheetContinueSecond;

    this.summaryDivider = lineOneArrow;

    this.priceText = bottomSheetContinueSubtitleSecond;

    // This is the last argument in the order. Adding a view means adding a parameter at the
    // matching position, and every call to this constructor must then pass it.
    this.summaryOverlay = mapStartPointPlace;
  }


  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
