/*
 * Reacts to global layout passes in one of two ways, chosen by type. For a WrapHeightViewPager
 * (type 0), it finds the fragment on the current page and posts DeferredTask type 0 on that
 * fragment's view, which resizes the pager to fit the page. Any other type calls updateShadows on
 * an OnBoardingActivity.
 */
package adapters;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import app.layout.PagerBinding;
import kotlin.jvm.internal.Intrinsics;
import com.priribex.meserhadash.ui.home_page.WrapHeightViewPager;
import com.priribex.meserhadash.ui.onboarding.OnBoardingActivity;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    // Selects which view this listener reacts for.
    public final int type;
    public final KeyEvent.Callback target;

    public LayoutListener(KeyEvent.Callback target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.type) {
            case 0:
                WrapHeightViewPager pager = (WrapHeightViewPager) this.target;
                FragmentManager fragmentManager = pager.childFragmentManager;
                PagerBinding binding = pager.binding;
                Fragment fragment;
                // Without a child fragment manager there is no page fragment to find, and nothing
                // happens.
                if (fragmentManager != null) {
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Find the fragment shown on the current page.
                    fragment = fragmentManager.findFragmentByTag("f" + binding.viewPager.getCurrentItem());
                } else {
                    fragment = null;
                }
                if (fragment != null) {
                    // The page fragment may have no view yet, or none any more, in which case no
                    // resize is posted.
                    View view = fragment.getView();
                    if (view != null) {
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ViewPager2 viewPager = binding.viewPager;
                        // Posting pushes the measure-and-resize step past the current layout pass
                        // instead of running it inside this callback.
                        view.post(new DeferredTask(view, viewPager, 0));
                    }
                }
                return;
            default:
                ((OnBoardingActivity) this.target).updateShadows();
                return;
        }
    }
}
