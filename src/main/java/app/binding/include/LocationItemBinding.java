/*
 * Inflates one street row whose root view is itself the TextView, so the binding keeps that single
 * view as both streetName and root.
 */
package app.binding.include;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.priribex.meserhadash.R;

/**
 * Binding of R.layout.lay_location_item, one street row of the add-area search: the row is its own
 * text view (streetName).
 */
public final class LocationItemBinding implements ViewBinding {
  @NonNull
  public final TextView streetName;

  private LocationItemBinding(@NonNull TextView streetName) {
    this.streetName = streetName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return streetName;
  }

  @NonNull
  public static LocationItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.lay_location_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires lay_location_item's root to be a TextView; any other root class throws
    // ClassCastException here.
    return new LocationItemBinding((TextView) root);
  }
}
