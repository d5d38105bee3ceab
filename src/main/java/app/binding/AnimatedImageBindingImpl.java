/*
 * Concrete binding for a layout with no variables, whose whole state is one dirty flag.
 * invalidateAll sets the flag and at once asks ViewDataBinding to run pending bindings.
 * executeBindings clears the flag, and hasPendingBindings reports whether it is still set. Every
 * read and write of the flag locks on the instance.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.priribex.meserhadash.R;

@SuppressWarnings({"unchecked", "RedundantSuppression"})
public final class AnimatedImageBindingImpl extends AnimatedImageBinding {
  // 0 when nothing is pending and 1 after invalidateAll; no other value is written here.
  public long dirtyFlags;
  public AnimatedImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
                                     @Nullable LottieAnimationView dateTabsLayout, @Nullable ImageView tabDay) {
    super(bindingComponent, root, dateTabsLayout, tabDay);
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
    // Runs after the lock is released; through ViewDataBinding it reaches executeBindings, which
    // resets the flag to 0.
    executePendingBindings();
  }

  // The layout declares no variables and observes no fields.
  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable) {
    // Returning false reports every variable id as unknown to this binding.
    return false;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // Filled once by the static block below, which puts each of the four view IDs under a number
  // from 1 to 4.
  public static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.spAreaTypesBot, 1);

    viewIdMap.put(R.id.peopleAspectConstraintLayout, 2);

    viewIdMap.put(R.id.spAreaTypesMid, 3);

    viewIdMap.put(R.id.spAreaTypesTop, 4);

  }
}
