/*
 * Handles the buttons of the sound-choice popup, which are told apart by the action code. Actions
 * 0 and 1 only close the popup. Any other code maps the checked radio button to a SoundFile.
 * Depending on the view model's selectedArea, it then saves that sound's id under the preference
 * key for my area or for the area of interest, and closes the popup.
 */
package app.volume;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;

import app.util2.AlertSettings.SoundFile;
import app.util2.AlertSettings.VolumeArea;
import app.util2.PrefKeys;

import com.priribex.meserhadash.R;
import com.priribex.meserhadash.ui.settings.valume.ChoseSoundPopup;

public final class SoundPopupClickListener implements View.OnClickListener {
    // 0 and 1 only dismiss the popup; any other value stores the chosen sound first.
    public final int action;
    public final ChoseSoundPopup popup;

    public SoundPopupClickListener(ChoseSoundPopup soundPopup, int i) {
        this.action = i;
        this.popup = soundPopup;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.popup.dismiss();
                return;
            case 1:
                this.popup.dismiss();
                return;
            default:
                ChoseSoundPopup choseSoundPopup = this.popup;
                View root = choseSoundPopup.getBinding().getRoot();
                Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                // The checked id is read from the binding's closeView, which is cast to
                // RadioGroup, so that view must be a RadioGroup or the cast throws
                // ClassCastException.
                int checkedRadioButtonId = ((RadioGroup) choseSoundPopup.getBinding().closeView).getCheckedRadioButtonId();
                // Sound1 is the fallback, since only the sound 2 and sound 3 buttons change it.
                // Sound 1, nothing checked, or any other id all give Sound1.
                SoundFile soundFile = SoundFile.Sound1;
                if (checkedRadioButtonId != R.id.radio_sound_2) {
                    if (checkedRadioButtonId == R.id.radio_sound_3) {
                        soundFile = SoundFile.Sound3;
                    }
                } else {
                    soundFile = SoundFile.Sound2;
                }
                VolumeViewModel volumeViewModel = choseSoundPopup.viewModel;
                // If viewModel is not initialized, this throws before anything is saved or the
                // popup is dismissed.
                if (volumeViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                VolumeArea volumeArea = volumeViewModel.selectedArea;
                // A null selectedArea skips saving entirely, because switching on a null enum
                // would throw; the popup is still dismissed.
                if (volumeArea != null) {
                    switch (volumeArea) {
                        case MyArea:
                            PrefKeys.PrefsAccess prefsAccess = PrefKeys.PrefsAccess;
                            Context requireContext2 = choseSoundPopup.requireContext();
                            Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
                            prefsAccess.getClass();
                            Intrinsics.checkNotNullParameter(soundFile, "soundType");
                            // The preference file is named by a string resource and opened with
                            // mode 0. commit() writes synchronously before the popup closes.
                            SharedPreferences.Editor edit = requireContext2.getSharedPreferences(requireContext2.getResources().getString(R.string.preference_file_key), 0).edit();
                            edit.putInt(PrefKeys.myLocationSoundKey, soundFile.getSoundId());
                            edit.commit();
                            break;
                        case AreaOfInterest:
                            PrefKeys.PrefsAccess prefsAccess2 = PrefKeys.PrefsAccess;
                            Context requireContext3 = choseSoundPopup.requireContext();
                            Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext(...)");
                            prefsAccess2.getClass();
                            Intrinsics.checkNotNullParameter(soundFile, "soundType");
                            SharedPreferences.Editor edit2 = requireContext3.getSharedPreferences(requireContext3.getResources().getString(R.string.preference_file_key), 0).edit();
                            // This write matches the my-area case except for the key, so the two
                            // areas keep separate sounds.
                            edit2.putInt(PrefKeys.areaSoundKey, soundFile.getSoundId());
                            edit2.commit();
                            break;
                    }
                }
                choseSoundPopup.dismiss();
                return;
        }
    }
}
