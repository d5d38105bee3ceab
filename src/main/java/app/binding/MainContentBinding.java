package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.priribex.meserhadash.ui.views.BlueButton;

/**
 * Wide binding for one screen. Field names don't follow argument names, so map by position:
 * footerLayout holds the argument named root, and titleText holds reportTitle.
 */
public final class MainContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @Nullable
  public final View headerDivider;

  @Nullable
  public final View headerShadow;

  @Nullable
  public final ConstraintLayout footerLayout;

  @Nullable
  public final RecyclerView firstList;

  @Nullable
  public final TextView titleText;

  @Nullable
  public final ImageView logoImage;

  @Nullable
  public final ConstraintLayout contentLayout;

  @Nullable
  public final View bannerDivider;

  @Nullable
  public final ConstraintLayout secondLayout;

  @Nullable
  public final RecyclerView secondList;

  @Nullable
  public final View footerDivider;

  @Nullable
  public final TextView footerTitle;

  @Nullable
  public final LottieAnimationView loadingAnimation;

  @Nullable
  public final View loadingOverlay;

  @Nullable
  public final ConstraintLayout bannerLayout;

  @Nullable
  public final RecyclerView footerList;

  @Nullable
  public final View secondDivider;

  @Nullable
  public final TextView secondTitle;

  @Nullable
  public final ImageView footerIcon;

  @Nullable
  public final ConstraintLayout actionLayout;

  @Nullable
  public final TextView actionSubtitle;

  @Nullable
  public final TextView summaryText;

  @Nullable
  public final ImageView actionIcon;

  @Nullable
  public final TextView dateText;

  @Nullable
  public final TextView actionTitle;

  @Nullable
  public final BlueButton submitButton;

  @Nullable
  public final ImageView closeIcon;

  @Nullable
  public final ConstraintLayout summaryLayout;

  @Nullable
  public final TextView detailSubtitle;

  @Nullable
  public final TextView detailTitle;

  @Nullable
  public final ImageView detailIcon;

  @Nullable
  public final ImageView detailImage;

  @Nullable
  public final ConstraintLayout detailsLayout;

  @Nullable
  public final View summaryDivider;

  @Nullable
  public final TextView priceText;

  @Nullable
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

    // footerLayout gets the argument named root, not the screen root.
    this.footerLayout = root;

    this.firstList = rvCityList;

    this.titleText = reportTitle;

    this.logoImage = logoImage;

    this.contentLayout = listHeader;

    // bannerDivider takes the argument named footerDivider, while footerDivider receives
    // headerShadow2 below. Keep this pairing when adding views.
    this.bannerDivider = footerDivider;

    this.secondLayout = listFleChargeHei;

    this.secondList = rvChargeList;

    this.footerDivider = headerShadow2;

    this.footerTitle = reportSubtitle;

    // The loading animation is stored from the argument named progressSearchLoading.
    this.loadingAnimation = progressSearchLoading;

    this.loadingOverlay = loadingOverlay;

    this.bannerLayout = listFeature;

    this.footerList = rvFeature;

    this.secondDivider = featureDivider;

    this.secondTitle = reportTitleCharge;

    this.footerIcon = imgNmhHeader;

    this.actionLayout = allDoneLayout;

    this.actionSubtitle = textView_all_done_desc;

    this.summaryText = mapLocationTextView;

    this.actionIcon = imageView_all_done;

    this.dateText = cancelTimeText;

    this.actionTitle = cancelTypeText;

    this.submitButton = cancelButton;

    this.closeIcon = closeIcon;

    this.summaryLayout = bottomSheetBack;

    // The detail fields take the timer, time and arrow arguments by position, not by name.
    this.detailSubtitle = timer;

    this.detailTitle = time;

    this.detailIcon = arrowBottomLayer;

    this.detailImage = closeFragment;

    this.detailsLayout = bottomSheetContinueSecond;

    this.summaryDivider = lineOneArrow;

    this.priceText = bottomSheetContinueSubtitleSecond;

    this.summaryOverlay = mapStartPointPlace;
  }


  @Override
  @NonNull
  public View getRoot() {
    // Returns rootLayout, never the layout that was passed as root.
    return rootLayout;
  }
}
