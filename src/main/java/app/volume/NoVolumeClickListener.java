/*
 * Handles clicks in the mute-duration popup, with one class serving several buttons that are told
 * apart by the action code given at construction. Actions 0 and 1 clear muting. Any other code
 * reads the checked radio button from the popup's binding, maps it to a MuteDuration and passes it
 * to the popup's view model. Each path ends by dismissing the popup. Each path needs the popup's
 * viewModel to be initialized first, and the mapping path also needs its binding.
 */
package app.volume;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.RadioGroup;

import app.binding.HomePageBinding;
import app.util2.AlertSettings.MuteDuration;

import com.priribex.meserhadash.R;
import com.priribex.meserhadash.ui.settings.valume.NoVolumePopUp;

public final class NoVolumeClickListener implements View.OnClickListener {
    // 0 and 1 cancel muting; any other value applies the checked mute duration.
    public final int action;
    /**
     * The popup's fields are read at click time, not at construction, so its lateinit viewModel
     * and binding only need to be set before the first click.
     */
    public final NoVolumePopUp popup;

    public NoVolumeClickListener(NoVolumePopUp noVolumePopUp, int i) {
        this.action = i;
        this.popup = noVolumePopUp;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                NoVolumePopUp noVolumePopUp = this.popup;
                VolumeViewModel volumeViewModel = noVolumePopUp.viewModel;
                if (volumeViewModel != null) {
                    volumeViewModel.setMuteDuration(MuteDuration.NoMute);
                    noVolumePopUp.dismiss();
                    return;
                } else {
                    // If viewModel is not initialized, UninitializedPropertyAccessException is
                    // raised here and the popup is not dismissed.
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            case 1:
                NoVolumePopUp noVolumePopUp2 = this.popup;
                VolumeViewModel volumeViewModel2 = noVolumePopUp2.viewModel;
                if (volumeViewModel2 != null) {
                    volumeViewModel2.setMuteDuration(MuteDuration.NoMute);
                    noVolumePopUp2.dismiss();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            default:
                NoVolumePopUp noVolumePopUp3 = this.popup;
                VolumeViewModel volumeViewModel3 = noVolumePopUp3.viewModel;
                if (volumeViewModel3 != null) {
                    HomePageBinding homePageBinding = noVolumePopUp3.binding;
                    if (homePageBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    View root = homePageBinding.root;
                    Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                    HomePageBinding homePageBinding2 = noVolumePopUp3.binding;
                    if (homePageBinding2 != null) {
                        int checkedRadioButtonId = ((RadioGroup) homePageBinding2.muteRadioGroup).getCheckedRadioButtonId();
                        // Day is the starting value, so any id other than the four mute buttons
                        // gives Day. This includes -1, which RadioGroup reports when nothing is
                        // checked.
                        MuteDuration muteDuration = MuteDuration.Day;
                        if (checkedRadioButtonId != R.id.mute_radio_day) {
                            if (checkedRadioButtonId != R.id.mute_radio_month) {
                                // Example: with the week button checked, the day and month tests
                                // pass through and this inequality is false, so the result is
                                // Week.
                                if (checkedRadioButtonId != R.id.mute_radio_week) {
                                    if (checkedRadioButtonId == R.id.mute_radio_year) {
                                        muteDuration = MuteDuration.Year;
                                    }
                                } else {
                                    muteDuration = MuteDuration.Week;
                                }
                            } else {
                                muteDuration = MuteDuration.Month;
                            }
                        } else {
                            muteDuration = MuteDuration.Day;
                        }
                        // The mapped duration is handed to the view model before dismissal. The
                        // binding is read twice, and both reads throw the same exception if it is
                        // unset.
                        volumeViewModel3.setMuteDuration(muteDuration);
                        noVolumePopUp3.dismiss();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
        }
    }
}
