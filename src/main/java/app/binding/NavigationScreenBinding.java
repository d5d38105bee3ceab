/*
 * Binds the navigation screen. inflate inflates its layout without a parent and passes the root to
 * bind. bind looks each view up and passes it on unchecked, except the two bars: they go through
 * SingleTextBinding.bind and so require their title text. getRoot returns rootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priribex.meserhadash.R;
import com.priribex.meserhadash.ui.main.NavigationView;
import com.priribex.meserhadash.ui.views.LoadingAnimationView;
import com.priribex.meserhadash.ui.views.NetworkBanner;

public final class NavigationScreenBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final NetworkBanner networkBanner;

  @SuppressWarnings({"UnusedVariable"})
  public final LoadingAnimationView loadingView;

  @SuppressWarnings({"UnusedVariable"})
  public final View bottomView;

  @SuppressWarnings({"UnusedVariable"})
  public final SingleTextBinding topBarBinding;

  public final NavigationView navigationView;

  @SuppressWarnings({"UnusedVariable"})
  public final SingleTextBinding bottomBarBinding;

  /**
   * Always null when built by bind.
   */
  @Nullable
  public final View headerView, toolbarView;

  public final View footerView;

  /**
   * After the root, the arguments are: header view, loading view, navigation view, network banner,
   * top bar, toolbar view, bottom view, footer view, bottom bar.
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

  @NonNull
  public static NavigationScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from the inflater.
    return bind(inflater.inflate(R.layout.navigation_screen, null, false));
  }

  /**
   * The layout has no header or toolbar view; both stay null.
   */
  @NonNull
  public static NavigationScreenBinding bind(@NonNull View root) {
    // A lookup that finds nothing returns null, and that field stays null. Result types are taken
    // from the constructor's parameters, and the root must be a ConstraintLayout.
    return new NavigationScreenBinding((ConstraintLayout) root, null,
        ViewBindings.findChildViewById(root, R.id.loadingView),
        ViewBindings.findChildViewById(root, R.id.navigationView),
        ViewBindings.findChildViewById(root, R.id.networkBanner),
        SingleTextBinding.bind(root.findViewById(R.id.topBar)), null,
        root.findViewById(R.id.bottomView), root.findViewById(R.id.footerView),
        SingleTextBinding.bind(root.findViewById(R.id.bottomBar)));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
