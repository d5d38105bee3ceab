package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priribex.meserhadash.ui.main.NavigationView;
import com.priribex.meserhadash.ui.views.LoadingAnimationView;
import com.priribex.meserhadash.ui.views.NetworkBanner;

/**
 * Holds two nested SingleTextBinding objects besides its views. Reach their views through them.
 */
public final class NavigationScreenBinding implements ViewBinding {
  /**
   * The only field without a nullability annotation. getRoot returns it directly.
   */
  public final ConstraintLayout rootLayout;

  @Nullable
  public final NetworkBanner networkBanner;

  @Nullable
  @SuppressWarnings({"UnusedVariable"})
  public final LoadingAnimationView loadingView;

  @SuppressWarnings({"UnusedVariable"})
  public final View bottomView;

  @Nullable
  @SuppressWarnings({"UnusedVariable"})
  public final SingleTextBinding topBarBinding;

  @Nullable
  public final NavigationView navigationView;

  @SuppressWarnings({"UnusedVariable"})
  public final SingleTextBinding bottomBarBinding;

  @Nullable
  public final View headerView, footerView, toolbarView;

  /**
   * Arguments are stored as given, so any of them may be null except rootLayout, which getRoot
   * returns.
   */
  public NavigationScreenBinding(@NonNull ConstraintLayout rootLayout, @Nullable View headerView,
                                 @Nullable LoadingAnimationView loadingView,
      @Nullable NavigationView navigationView, @Nullable NetworkBanner networkBanner,
      @Nullable SingleTextBinding topBar, @Nullable View toolbarView, @Nullable View bottomView,
                                 @Nullable View footerView, @Nullable SingleTextBinding bottomBar) {
    this.rootLayout = rootLayout;
    this.headerView = headerView;
    this.loadingView = loadingView;
    this.navigationView = navigationView;
    this.networkBanner = networkBanner;
    this.topBarBinding = topBar;
    this.toolbarView = toolbarView;
    this.bottomView = bottomView;
    this.footerView = footerView;
    this.bottomBarBinding = bottomBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
