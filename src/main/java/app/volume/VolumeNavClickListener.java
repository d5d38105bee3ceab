/*
 * Handles navigation clicks on the volume settings screen, which are told apart by the action
 * code. Action 0 goes back. Every other code first records in the fragment's view model which area
 * is being edited, then opens the alert volume screen.
 */
package app.volume;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import app.util2.AlertSettings.VolumeArea;

import com.priribex.meserhadash.R;
import com.priribex.meserhadash.ui.settings.valume.VolumeFragment;

public final class VolumeNavClickListener implements View.OnClickListener {
    // 0 navigates back; 1 opens the volume screen for my area; others for the area of interest.
    public final int action;
    public final VolumeFragment fragment;

    public VolumeNavClickListener(VolumeFragment volumeFragment, int i) {
        this.action = i;
        this.fragment = volumeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                NavHostFragment.findNavController(this.fragment).navigateUp();
                return;
            case 1:
                VolumeArea volumeArea = VolumeArea.MyArea;
                VolumeFragment volumeFragment = this.fragment;
                VolumeViewModel volumeViewModel = volumeFragment.viewModel;
                if (volumeViewModel != null) {
                    // selectedArea is set before navigate is called. In SoundPopupClickListener,
                    // this same field decides which preference key a chosen sound is saved under.
                    volumeViewModel.selectedArea = volumeArea;
                    NavHostFragment.findNavController(volumeFragment).navigate(R.id.alertVolumeFragment, null);
                    return;
                } else {
                    // If viewModel is not initialized, this throws and no navigation happens.
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            // Every code other than 0 and 1 selects the area of interest, so an unexpected code
            // opens that screen rather than failing.
            default:
                VolumeArea volumeArea2 = VolumeArea.AreaOfInterest;
                VolumeFragment volumeFragment2 = this.fragment;
                VolumeViewModel volumeViewModel2 = volumeFragment2.viewModel;
                if (volumeViewModel2 != null) {
                    volumeViewModel2.selectedArea = volumeArea2;
                    NavHostFragment.findNavController(volumeFragment2).navigate(R.id.alertVolumeFragment, null);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
        }
    }
}
