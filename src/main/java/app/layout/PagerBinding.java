/*
 * Wraps a view that is already inflated and looks up the pager by id once, when bind creates the
 * instance.
 */
package app.layout;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.priribex.meserhadash.R;

/** Views of content_main: the pager inside WrapHeightViewPager. */
public final class PagerBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  public final ViewPager2 viewPager;

  private PagerBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // findViewById returns null when no view_pager id exists under the root, and nothing checks
    // for that here.
    viewPager = rootView.findViewById(R.id.view_pager);
  }

  @NonNull
  public static PagerBinding bind(@NonNull View rootView) {
    return new PagerBinding(rootView);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
