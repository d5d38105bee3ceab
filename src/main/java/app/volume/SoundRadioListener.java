/*
 * Reacts to radio button changes in the sound-choice popup by playing the matching alert sound
 * through AlertSoundPlayer, using the popup's context. It only plays a preview and saves nothing;
 * saving a sound is done in SoundPopupClickListener.
 */
package app.volume;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.widget.RadioGroup;

import com.priribex.meserhadash.R;
import com.priribex.meserhadash.ui.settings.valume.ChoseSoundPopup;

import app.util2.AlertSoundPlayer;
import app.util2.AlertSettings.SoundFile;

public final class SoundRadioListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * This is the popup whose context is used for playback; the listener asks it for the context
     * afresh on each change.
     */
    public final ChoseSoundPopup popup;

    public SoundRadioListener(ChoseSoundPopup soundPopup) {
        this.popup = soundPopup;
    }

    // Plays a preview of the sound whose radio button was checked.
    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        ChoseSoundPopup choseSoundPopup = this.popup;
        // The id is compared against the three sound buttons, and each button maps to the
        // SoundFile with the same number.
        switch (i) {
            case R.id.radio_sound_1 /* 2131362423 */:
                AlertSoundPlayer.Companion companion = AlertSoundPlayer.Companion;
                Context requireContext = choseSoundPopup.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                companion.getClass();
                AlertSoundPlayer.Companion.playSound(requireContext, SoundFile.Sound1);
                return;
            case R.id.radio_sound_2 /* 2131362424 */:
                AlertSoundPlayer.Companion companion2 = AlertSoundPlayer.Companion;
                Context requireContext2 = choseSoundPopup.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
                companion2.getClass();
                AlertSoundPlayer.Companion.playSound(requireContext2, SoundFile.Sound2);
                return;
            case R.id.radio_sound_3 /* 2131362425 */:
                AlertSoundPlayer.Companion companion3 = AlertSoundPlayer.Companion;
                Context requireContext3 = choseSoundPopup.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext(...)");
                companion3.getClass();
                AlertSoundPlayer.Companion.playSound(requireContext3, SoundFile.Sound3);
                return;
            // Any other id still plays Sound1, including the -1 that RadioGroup passes when its
            // check is cleared, so every change produces a sound.
            default:
                AlertSoundPlayer.Companion companion4 = AlertSoundPlayer.Companion;
                Context requireContext4 = choseSoundPopup.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext4, "requireContext(...)");
                companion4.getClass();
                AlertSoundPlayer.Companion.playSound(requireContext4, SoundFile.Sound1);
                return;
        }
    }
}
