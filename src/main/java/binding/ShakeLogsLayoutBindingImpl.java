/*
 * Data-binding class for the shake log screen. Its layout has no variables, so the only binding
 * state is dirtyFlags. invalidateAll sets it to 1 and flushes at once, executeBindings clears it
 * to 0 without touching any view, and hasPendingBindings reports whether it is nonzero. All three
 * use the instance lock, so a read never interleaves with a write. The views arrive through the
 * constructor and are passed straight to ActivityShakeLogBinding.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import H1.ActivityShakeLogBinding;

import com.priribex.meserhadash.R;

/**
 * Binding of shake_logs_layout, built by DataBinderMapperImpl from the views found through
 * viewIds (slot 0 is the root, slot 7 the search bar).
 */
public final class ShakeLogsLayoutBindingImpl extends ActivityShakeLogBinding {
  public long dirtyFlags;

  public ShakeLogsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
      TextView clearLogButton, TextView shareButton, TextView scrollToBottomButton,
      ImageButton closeButton, RecyclerView recyclerView, TextView loggingLabel,
      ImageView clearSearchButton, EditText searchEditText, TextView scrollToTopButton,
      Switch loggingSwitch, TextView versionText) {
    // The views come in a different order from their slots in viewIds, so arguments must be
    // matched by name.
    super(bindingComponent, root, clearLogButton, shareButton, scrollToBottomButton, closeButton,
        recyclerView, loggingLabel, clearSearchButton, searchEditText, scrollToTopButton,
        loggingSwitch, versionText);
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      // Nothing is bound, so clearing the flag is all a pass has to do.
      dirtyFlags = 0;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
    }
    // Flushes now rather than waiting for the next frame.
    executePendingBindings();
  }

  // The layout declares no variables and observes no fields.
  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // Maps view ids to slots 1 to 12.
  public static final SparseIntArray viewIds = new SparseIntArray();

  static {
    viewIds.put(R.id.loggingSwitch, 1);
    viewIds.put(R.id.versionText, 2);
    viewIds.put(R.id.clearLogButton, 3);
    viewIds.put(R.id.shareButton, 4);
    viewIds.put(R.id.scrollToTopButton, 5);
    viewIds.put(R.id.scrollToBottomButton, 6);
    // searchBar is the only slotted view with no constructor parameter.
    viewIds.put(R.id.searchBar, 7);
    viewIds.put(R.id.closeButton, 8);
    viewIds.put(R.id.searchEditText, 9);
    viewIds.put(R.id.clearSearchButton, 10);
    viewIds.put(R.id.loggingLabel, 11);
    viewIds.put(R.id.recyclerView, 12);
  }
}
