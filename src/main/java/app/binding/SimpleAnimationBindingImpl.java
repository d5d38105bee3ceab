/*
 * Concrete binding for a layout without variables, whose only state is a dirty flag guarded by the
 * instance lock. invalidateAll raises the flag and runs pending bindings at once. executeBindings
 * lowers it, and hasPendingBindings tells whether it is raised. setVariable and onFieldChange
 * accept nothing.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.priribex.meserhadash.R;

@SuppressWarnings({"unchecked", "RedundantSuppression"})
public final class SimpleAnimationBindingImpl extends SimpleAnimationBinding {
  // 0 means nothing is pending; 1 is written only by invalidateAll.
  public long dirtyFlags;
  public SimpleAnimationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
      @Nullable LottieAnimationView dateTabsLayout) {
    super(bindingComponent, root, dateTabsLayout);
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 1;
    }
    // Runs outside the lock; through ViewDataBinding it ends in executeBindings, which clears the
    // flag.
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

  // The static block puts each of the four view IDs below under a number from 1 to 4, once per
  // class load.
  public static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.ivPeopleIndicator, 1);

    viewIdMap.put(R.id.cvParent, 2);

    viewIdMap.put(R.id.ivThreatIndicator, 3);

    viewIdMap.put(R.id.currentLocationIcon, 4);

  }
}
