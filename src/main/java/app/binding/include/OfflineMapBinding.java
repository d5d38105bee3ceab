/*
 * Inflates the offline_map layout, looks up its two spinners by id and wraps them together with
 * the ConstraintLayout root. A missing spinner stops inflation with an exception naming that id.
 */
package app.binding.include;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priribex.meserhadash.R;

/**
 * View binding of the offline map screen (layout offline_map): the map fragment's container and
 * the two spinners choosing the first and last stored location shown.
 */
public final class OfflineMapBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Spinner spinnerOfflineLocation;

  @NonNull
  public final Spinner spinnerOfflineShelterType;

  public OfflineMapBinding(@NonNull ConstraintLayout rootLayout, @NonNull Spinner spinnerOfflineLocation,
                           @NonNull Spinner spinnerOfflineShelterType) {
    this.rootLayout = rootLayout;
    this.spinnerOfflineLocation = spinnerOfflineLocation;
    this.spinnerOfflineShelterType = spinnerOfflineShelterType;
  }

  @NonNull
  public static OfflineMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    View root = inflater.inflate(R.layout.offline_map, null, false);
    // missingId always holds the id looked up last, so the exception names the first spinner that
    // is absent. With the first spinner found and the second missing, the message names
    // spinnerOfflineShelterType.
    int missingId = R.id.spinnerOfflineLocation;
    Spinner from = ViewBindings.findChildViewById(root, missingId);
    if (from != null) {
      missingId = R.id.spinnerOfflineShelterType;
      Spinner to = ViewBindings.findChildViewById(root, missingId);
      if (to != null) {
        return new OfflineMapBinding((ConstraintLayout) root, from, to);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
