/*
 * Data-binding base for a layout with a single Lottie animation view. inflate lets DataBindingUtil
 * build the binding class registered for that layout. The constructor passes zero observed fields
 * to ViewDataBinding and then stores the view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.priribex.meserhadash.R;

public abstract class SimpleAnimationBinding extends ViewDataBinding {
  /**
   * ViewDataBinding takes this as the count of observed local fields; zero means none.
   */
  public static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  @SuppressWarnings("unused")
  public final LottieAnimationView animationView;

  public SimpleAnimationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
      @Nullable LottieAnimationView dateTabsLayout) {
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.animationView = dateTabsLayout;
  }

  @NonNull
  public static SimpleAnimationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The generic result is cast to SimpleAnimationBinding and throws ClassCastException if the
    // layout maps to another binding class.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_location_allowed, root, attachToRoot);
  }
}
