/*
 * Handles two click actions for HomePageFragment, chosen by type. Type 0 clears the selected item
 * in both the segments and the floating-segments adapters and hides the overlay. Any other type
 * opens SettingsDialogFragment, but only in debug builds.
 */
package adapters;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.binding.HomePageBinding;
import app.ui.action.SettingsDialogFragment;
import kotlin.jvm.internal.Intrinsics;
import com.priribex.meserhadash.MHApplication;
import com.priribex.meserhadash.ui.home_page.HomePageFragment;

public final class FragmentClickListener implements View.OnClickListener {
    // Selects which of the click actions below this listener performs.
    public final int type;
    public final HomePageFragment fragment;

    public FragmentClickListener(HomePageFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                HomePageFragment homePageFragment = this.fragment;
                FloatingSegmentsAdapter floatingAdapter = homePageFragment.areaAdapter;
                if (floatingAdapter != null) {
                    // A selectedIndex of -1 means nothing is selected. notifyDataSetChanged
                    // rebinds every row so the old highlight is removed. An adapter that is still
                    // null is simply skipped.
                    floatingAdapter.viewModel.selectedIndex = -1;
                    floatingAdapter.notifyDataSetChanged();
                }
                SegmentsAdapter segmentsAdapter = homePageFragment.segmentAdapter;
                if (segmentsAdapter != null) {
                    segmentsAdapter.viewModel.selectedIndex = -1;
                    segmentsAdapter.notifyDataSetChanged();
                }
                // The overlay is hidden only after both adapters are reset. A binding that was
                // never set throws UninitializedPropertyAccessException.
                HomePageBinding homePageBinding = homePageFragment.binding;
                if (homePageBinding != null) {
                    homePageBinding.overlayView.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            default:
                HomePageFragment homeFragment = this.fragment;
                // Outside debug builds this click does nothing.
                if (MHApplication.Helper.isDebug()) {
                    SettingsDialogFragment settingsDialogFragment = new SettingsDialogFragment();
                    FragmentActivity activity = homeFragment.getActivity();
                    // A fragment that is not attached has no activity, so no manager is found and
                    // the dialog is not shown.
                    FragmentManager manager = activity != null ? activity.getSupportFragmentManager() : null;
                    if (manager != null) {
                        settingsDialogFragment.show(manager, "");
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
