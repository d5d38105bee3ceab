/*
 * inflate is the only way to build it: it inflates the popup with no parent, finds the four
 * required views in one loop and hands them to the private constructor, throwing for the first id
 * that is missing.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priribex.meserhadash.R;

/**
 * Binding of R.layout.add_location_successfully_popup: the message and the ok, close and move-back
 * buttons of the area-added popup.
 */
public final class AddLocationSuccessfullyPopupBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final TextView popupMessage;

  @NonNull
  public final View closeButton;

  @NonNull
  public final View ok;

  @NonNull
  public final View moveBackButton;

  private AddLocationSuccessfullyPopupBinding(@NonNull View root, @NonNull TextView popupMessage,
      @NonNull View closeButton, @NonNull View ok, @NonNull View moveBackButton) {
    this.root = root;
    this.popupMessage = popupMessage;
    this.closeButton = closeButton;
    this.ok = ok;
    this.moveBackButton = moveBackButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static AddLocationSuccessfullyPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root takes no layout parameters from a container.
    View root = inflater.inflate(R.layout.add_location_successfully_popup, null, false);
    // The order of ids must match the indexes in the constructor call below: 0 message, 1 close, 2
    // ok, 3 move back.
    int[] ids = {R.id.popupMessage, R.id.closeButton, R.id.ok, R.id.moveBackButton};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(root, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
      }
    }
    // Only the message is cast, to TextView; the buttons stay plain Views, so any view class works
    // for them.
    return new AddLocationSuccessfullyPopupBinding(root, (TextView) views[0], views[1], views[2], views[3]);
  }
}
