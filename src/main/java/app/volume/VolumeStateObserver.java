/*
 * Keeps the area-volume controls of the volume screen in step with the observed mute duration, and
 * saves mute settings. When the duration is NoMute, it reselects the control that matches the
 * stored area-of-interest volume level. For any other duration, it selects the mute control and
 * stores both the date computed for that duration and the duration's ordinal in preferences. It
 * then saves Mute as the area volume through the fragment. The whole update runs only while the
 * mute control is not selected.
 */
package app.volume;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.lifecycle.Observer;

import app.util2.AlertSettings;
import app.util2.AlertSettings.MuteDuration;
import app.util2.AlertSettings.VolumeArea;
import app.util2.AlertSettings.VolumeLevel;
import app.util2.DateFormats;
import app.util2.PrefKeys;

import com.priribex.meserhadash.R;
import com.priribex.meserhadash.ui.settings.valume.VolumeFragment;

import kotlin.NoWhenBranchMatchedException;

public final class VolumeStateObserver implements Observer {
    public final VolumeFragment fragment;

    public VolumeStateObserver(VolumeFragment volumeFragment) {
        this.fragment = volumeFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        String str;
        // The observed value must be a MuteDuration. Any other type fails the cast, and null fails
        // the check that follows.
        MuteDuration muteDuration = (MuteDuration) obj;
        Intrinsics.checkNotNull(muteDuration);
        VolumeFragment volumeFragment = this.fragment;
        // While the mute option is selected every change is ignored: nothing is selected or stored.
        if (!volumeFragment.getBinding().areaMute.getSelectd()) {
            switch (muteDuration) {
                case NoMute:
                    volumeFragment.getBinding().areaMute.deselect();
                    AlertSettings.Companion companion = AlertSettings.Companion;
                    Context requireContext = volumeFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                    VolumeArea volumeArea = VolumeArea.AreaOfInterest;
                    companion.getClass();
                    // The stored level for the area of interest decides which control becomes
                    // selected. A level outside Low, High and Mute throws
                    // NoWhenBranchMatchedException.
                    VolumeLevel volumeLevel = AlertSettings.Companion.getVolumeLevel(requireContext, volumeArea);
                    switch (volumeLevel) {
                        case Low:
                            volumeFragment.getBinding().areaLow.select();
                            break;
                        case High:
                            volumeFragment.getBinding().areaHigh.select();
                            break;
                        case Mute:
                            volumeFragment.getBinding().areaMute.select();
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    break;
                default:
                    // Both other controls are cleared before mute is selected, so only mute
                    // appears chosen.
                    volumeFragment.getBinding().areaHigh.deselect();
                    volumeFragment.getBinding().areaLow.deselect();
                    volumeFragment.getBinding().areaMute.select();
                    AlertSettings.Companion companion2 = AlertSettings.Companion;
                    Context requireContext2 = volumeFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
                    companion2.getClass();
                    // Date until which alerts stay muted.
                    switch (muteDuration) {
                        case Day:
                            DateFormats.Companion companion3 = DateFormats.Companion;
                            companion3.getClass();
                            // Day uses today's date in yyyyMMdd form. Week, Month and Year each
                            // pass a different pair of numbers to formatShiftedDate. Any other
                            // value also gets today's date.
                            str = DateFormats.Companion.formatNow("yyyyMMdd");
                            break;
                        case Week:
                            DateFormats.Companion companion4 = DateFormats.Companion;
                            companion4.getClass();
                            str = DateFormats.Companion.formatShiftedDate(6, 7);
                            break;
                        case Month:
                            DateFormats.Companion companion5 = DateFormats.Companion;
                            companion5.getClass();
                            str = DateFormats.Companion.formatShiftedDate(2, 1);
                            break;
                        case Year:
                            DateFormats.Companion companion6 = DateFormats.Companion;
                            companion6.getClass();
                            str = DateFormats.Companion.formatShiftedDate(1, 1);
                            break;
                        default:
                            DateFormats.Companion companion7 = DateFormats.Companion;
                            companion7.getClass();
                            str = DateFormats.Companion.formatNow("yyyyMMdd");
                            break;
                    }
                    Resources resources = requireContext2.getResources();
                    // If the resources, the preferences or the editor are null, storing mute_time
                    // is skipped rather than throwing.
                    String string = resources != null ? resources.getString(R.string.preference_file_key) : null;
                    SharedPreferences sharedPreferences = requireContext2.getSharedPreferences(string, 0);
                    SharedPreferences.Editor edit = sharedPreferences != null ? sharedPreferences.edit() : null;
                    if (edit != null) {
                        // The date is stored under the literal key mute_time, not a PrefKeys
                        // constant, in the same preference file that is used for muteForKey.
                        edit.putString("mute_time", str);
                    }
                    if (edit != null) {
                        edit.commit();
                    }
                    PrefKeys.PrefsAccess prefsAccess = PrefKeys.PrefsAccess;
                    Context requireContext3 = volumeFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext(...)");
                    prefsAccess.getClass();
                    SharedPreferences.Editor edit2 = requireContext3.getSharedPreferences(requireContext3.getResources().getString(R.string.preference_file_key), 0).edit();
                    // The duration is stored by ordinal, so reordering the MuteDuration constants
                    // would change what already stored values mean.
                    edit2.putInt(PrefKeys.muteForKey, muteDuration.ordinal());
                    // Both writes use commit(), which completes synchronously before
                    // saveAreaVolume runs.
                    edit2.commit();
                    // Mute is saved as the area volume last, after the date and the duration are
                    // stored.
                    volumeFragment.saveAreaVolume(VolumeLevel.Mute);
                    break;
            }
        }
    }
}
