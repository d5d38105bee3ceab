/*
 * Unlike an inflating binding, bind takes a root view that already exists, since the layout is
 * included in another screen; it looks up the message and button inside it, and the root itself is
 * only cast.
 */
package include;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priribex.meserhadash.R;

/**
 * Binding of R.layout.add_location_empty_state, included in the add-area screen: the panel
 * (root) that shows the found address (messageText) with a button (emptyStateButton) that looks
 * up the area at that address.
 */
public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final View emptyStateButton;

  private EmptyStateBinding(@NonNull ConstraintLayout root, @NonNull TextView messageText,
      @NonNull View emptyStateButton) {
    this.root = root;
    this.messageText = messageText;
    this.emptyStateButton = emptyStateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View root) {
    // findChildViewById searches below root only, so both ids must sit inside the included layout.
    TextView messageText = ViewBindings.findChildViewById(root, R.id.emptyStateMessage);
    View emptyStateButton = ViewBindings.findChildViewById(root, R.id.emptyStateButton);
    if (messageText == null || emptyStateButton == null) {
      // When both views are missing, the error names emptyStateMessage.
      int missingId = messageText == null ? R.id.emptyStateMessage : R.id.emptyStateButton;
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
    // root must be a ConstraintLayout, or this cast throws ClassCastException.
    return new EmptyStateBinding((ConstraintLayout) root, messageText, emptyStateButton);
  }
}
