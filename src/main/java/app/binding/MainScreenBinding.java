package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.binding.include.ButtonBarBinding;
import include.EmptyStateBinding;

import com.priribex.meserhadash.ui.views.LoadingAnimationView;
import com.priribex.meserhadash.ui.views.LocationCustomEditText;

/**
 * Holds the main screen's views. Every field is non-null and fixed at construction, so the binding
 * never looks views up again.
 */
public final class MainScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * This is the binding of an included layout, not a view. Reach its views through it.
   */
  @NonNull
  public final ButtonBarBinding toolbarBinding;

  @NonNull
  public final LoadingAnimationView loadingView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LocationCustomEditText searchInput;

  /**
   * This is a nested binding. Its views sit one level down, not on this class.
   */
  @NonNull
  public final EmptyStateBinding emptyStateBinding;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final RecyclerView resultsList;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final View shadowView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final View overlayView;

  @NonNull
  public final LocationCustomEditText originInput;

  @NonNull
  public final View progressView;

  public MainScreenBinding(@NonNull ConstraintLayout root,
      @NonNull ButtonBarBinding toolbarBinding, @NonNull LoadingAnimationView loadingView,
      @NonNull ImageView logoImage, @NonNull LocationCustomEditText searchInput,
      @NonNull EmptyStateBinding emptyStateBinding, @NonNull ConstraintLayout contentLayout,
      @NonNull View divider, @NonNull ConstraintLayout bottomLayout,
      @NonNull RecyclerView resultsList, @NonNull ConstraintLayout headerLayout,
      @NonNull View shadowView, @NonNull ImageView closeImage, @NonNull View overlayView,
      @NonNull LocationCustomEditText originInput, @NonNull View progressView) {
    this.root = root;
    this.toolbarBinding = toolbarBinding;
    this.loadingView = loadingView;
    this.logoImage = logoImage;
    this.searchInput = searchInput;
    this.emptyStateBinding = emptyStateBinding;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.bottomLayout = bottomLayout;
    this.resultsList = resultsList;
    this.headerLayout = headerLayout;
    this.shadowView = shadowView;
    this.closeImage = closeImage;
    this.overlayView = overlayView;
    this.originInput = originInput;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
