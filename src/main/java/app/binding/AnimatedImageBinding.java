/*
 * Declares the data-binding base for a layout that holds a Lottie animation view and an image
 * view. The static inflate hands the layout resource to DataBindingUtil, which builds the concrete
 * binding class registered for that layout. The constructor passes the shared state up to
 * ViewDataBinding and then stores the two views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.priribex.meserhadash.R;

public abstract class AnimatedImageBinding extends ViewDataBinding {
  /**
   * ViewDataBinding takes this as the count of observed local fields; zero means it tracks none.
   */
  public static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  @SuppressWarnings("unused")
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView imageView;

  public AnimatedImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
                                 @Nullable LottieAnimationView dateTabsLayout, @Nullable ImageView tabDay) {
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.animationView = dateTabsLayout;
    this.imageView = tabDay;
  }

  @NonNull
  public static AnimatedImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The generic result is cast to AnimatedImageBinding, so a layout registered with another
    // binding class would throw ClassCastException here.
    return DataBindingUtil.inflate(inflater, R.layout.ask_location_fragment, root, attachToRoot);
  }
}
