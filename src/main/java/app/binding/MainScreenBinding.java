/*
 * Binds the add-location activity layout. inflate inflates it without a parent and passes the root
 * to bind. bind looks up a fixed list of IDs into an array, throwing on the first one missing, and
 * then builds the binding by position. The first three views form a nested ButtonBarBinding, the
 * seventh goes through EmptyStateBinding.bind, and the rest are cast to the constructor's view
 * classes.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.include.ButtonBarBinding;
import include.EmptyStateBinding;

import com.priribex.meserhadash.R;
import com.priribex.meserhadash.ui.views.LoadingAnimationView;
import com.priribex.meserhadash.ui.views.LocationCustomEditText;

public final class MainScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Built in bind from the toolbar layout, the toolbar search layout and the save button.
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
   * Produced by EmptyStateBinding.bind on the view with the emptyState ID.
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

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater turns none of the root's layout attributes into layout params;
    // whatever attaches the root must supply them.
    return bind(inflater.inflate(R.layout.activity_add_location, null, false));
  }

  /**
   * Every view is required; the exception names the first one missing.
   */
  @NonNull
  public static MainScreenBinding bind(@NonNull View root) {
    // A view's position in this array is the index read below: v[0] to v[2] build the toolbar
    // binding, v[6] the empty state, and so on. For example, inserting an ID at position 3 would
    // shift every later view, so v[3] would no longer be the loading view.
    int[] ids = {R.id.toolbarLayout, R.id.toolbarSearchLayout, R.id.saveButton, R.id.loadingView,
        R.id.logoImage, R.id.searchInput, R.id.emptyState, R.id.contentLayout, R.id.divider,
        R.id.bottomLayout, R.id.resultsList, R.id.headerLayout, R.id.shadowView, R.id.closeImage,
        R.id.overlayView, R.id.originInput, R.id.progressView};
    View[] v = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      v[i] = ViewBindings.findChildViewById(root, ids[i]);
      // Stops at the first missing view, so later IDs are not looked up.
      if (v[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
      }
    }
    // Each cast throws ClassCastException if the view at that position has another class, and the
    // root must be a ConstraintLayout.
    return new MainScreenBinding((ConstraintLayout) root,
        new ButtonBarBinding(v[0], (ConstraintLayout) v[1], v[2]), (LoadingAnimationView) v[3],
        (ImageView) v[4], (LocationCustomEditText) v[5], EmptyStateBinding.bind(v[6]),
        (ConstraintLayout) v[7], v[8], (ConstraintLayout) v[9], (RecyclerView) v[10],
        (ConstraintLayout) v[11], v[12], (ImageView) v[13], v[14], (LocationCustomEditText) v[15],
        v[16]);
  }
}
