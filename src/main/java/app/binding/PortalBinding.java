/*
 * Holds the portal screen's views without any lookup or inflation of its own. The caller finds
 * each view and passes it to the public constructor, and the binding only stores them. getRoot
 * returns the ConstraintLayout given as the root. All fields are declared @NonNull, so the caller
 * must supply every view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.priribex.meserhadash.ui.views.ArrowView;
import com.priribex.meserhadash.ui.views.BlueButton;
import com.priribex.meserhadash.ui.views.LoadingAnimationView;
import com.priribex.meserhadash.ui.views.ScrollViewWithAnimation;

/**
 * View binding of R.layout.portal (PortalFragment binds it by hand): the articles list, the
 * no-articles panel with its retry button, the loading view and the floating header.
 */
public final class PortalBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final ArrowView arrowView;
  @NonNull public final ImageView imageView;
  @NonNull public final ConstraintLayout floatLayout;
  @NonNull public final ConstraintLayout contentLayout;
  @NonNull public final ImageView loadingImage;
  @NonNull public final LoadingAnimationView loadingView;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final BlueButton closeButton;
  @NonNull public final ScrollViewWithAnimation scrollView;
  @NonNull public final ImageView footerImage;

  /**
   * Arguments are stored by position. imageView, loadingImage and footerImage share the type
   * ImageView, and floatLayout and contentLayout share ConstraintLayout. Passing them in the wrong
   * order therefore compiles without error and binds the wrong views.
   */
  public PortalBinding(@NonNull ConstraintLayout rootView, @NonNull ArrowView arrowView,
      @NonNull ImageView imageView, @NonNull ConstraintLayout floatLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView loadingImage,
      @NonNull LoadingAnimationView loadingView, @NonNull RecyclerView recyclerView,
      @NonNull BlueButton closeButton, @NonNull ScrollViewWithAnimation scrollView,
      @NonNull ImageView footerImage) {
    this.rootView = rootView;
    this.arrowView = arrowView;
    this.imageView = imageView;
    this.floatLayout = floatLayout;
    this.contentLayout = contentLayout;
    this.loadingImage = loadingImage;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.closeButton = closeButton;
    this.scrollView = scrollView;
    this.footerImage = footerImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The root is stored as a ConstraintLayout but exposed as a plain View, as ViewBinding
    // requires.
    return rootView;
  }
}
