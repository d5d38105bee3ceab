/*
 * Attaches one of HomePageFragment's adapters to its RecyclerView and then registers a global
 * layout listener, chosen by type. Type 0 pairs the segments list with segmentAdapter and a
 * PendingAreaLayoutListener on that list. Any other type pairs the areas list with areaAdapter and
 * a MiddleArrowLayoutListener on the arrow view. Both paths need the fragment's binding to be set,
 * or they throw UninitializedPropertyAccessException.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.HomePageBinding;
import kotlin.jvm.internal.Intrinsics;
import com.priribex.meserhadash.ui.home_page.HomePageFragment;
import com.priribex.meserhadash.ui.views.ArrowView;

public final class LayoutSetupRunnable implements Runnable {
    // Selects which list this runnable sets up.
    public final int type;
    public final HomePageFragment fragment;

    public LayoutSetupRunnable(HomePageFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                HomePageFragment homePageFragment = this.fragment;
                HomePageBinding homePageBinding = homePageFragment.binding;
                if (homePageBinding != null) {
                    RecyclerView recyclerView = (RecyclerView) homePageBinding.segmentsList;
                    // If segmentAdapter is still null, the list is left without an adapter.
                    recyclerView.setAdapter(homePageFragment.segmentAdapter);
                    // The binding is read and checked again before the listener is added, with the
                    // same exception if it is missing.
                    HomePageBinding homePageBinding2 = homePageFragment.binding;
                    if (homePageBinding2 != null) {
                        ((RecyclerView) homePageBinding2.segmentsList).getViewTreeObserver().addOnGlobalLayoutListener(homePageFragment.new PendingAreaLayoutListener());
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            default:
                HomePageFragment homePageFragment2 = this.fragment;
                HomePageBinding homePageBinding3 = homePageFragment2.binding;
                if (homePageBinding3 != null) {
                    RecyclerView recyclerView2 = (RecyclerView) homePageBinding3.areasList;
                    // areaAdapter is the FloatingSegmentsAdapter that drives the areas list.
                    recyclerView2.setAdapter(homePageFragment2.areaAdapter);
                    HomePageBinding homePageBinding4 = homePageFragment2.binding;
                    if (homePageBinding4 != null) {
                        ((ArrowView) homePageBinding4.arrowView).getViewTreeObserver().addOnGlobalLayoutListener(homePageFragment2.new MiddleArrowLayoutListener());
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
