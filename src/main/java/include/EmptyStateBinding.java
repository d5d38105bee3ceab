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
 * (database, the root) that shows the found address (messageText) with a button (dao) that looks
 * up the area at that address.
 */
public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout database;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final View dao;

  private EmptyStateBinding(@NonNull ConstraintLayout database, @NonNull TextView messageText,
      @NonNull View dao) {
    this.database = database;
    this.messageText = messageText;
    this.dao = dao;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return database;
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View root) {
    TextView messageText = ViewBindings.findChildViewById(root, R.id.emptyStateMessage);
    View dao = ViewBindings.findChildViewById(root, R.id.emptyStateButton);
    if (messageText == null || dao == null) {
      int missingId = messageText == null ? R.id.emptyStateMessage : R.id.emptyStateButton;
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
    return new EmptyStateBinding((ConstraintLayout) root, messageText, dao);
  }
}
