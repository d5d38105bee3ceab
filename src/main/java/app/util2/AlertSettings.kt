/*
 * Reads and writes alert preferences (a volume level and a vibration flag for each area, plus a
 * debug mute flag) in the shared preferences file named by R.string.preference_name, and picks
 * which bundled asset file an alert should play. Preference keys are built from enum constant
 * names plus a suffix, and volume levels are stored as ordinals, so the enum definitions and the
 * saved data must stay in step. getAlertVolume turns the stored level into an alarm stream volume.
 * getSoundFileName combines the threat code, the locale and the test and voice flags into an asset
 * name. AlertSoundPlayer calls both before it plays a sound.
 */
package app.util2

import android.content.Context
import android.media.AudioManager
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import java.io.IOException
import java.util.Arrays

/**
 * AlertSettings manages the configuration settings related to alerts
 * in the application. It provides functionality to retrieve, set,
 * and manipulate alert settings such as volume levels, vibration control,
 * and sound file management.
 */
class AlertSettings {

    /**
     * Constant names are the prefix of the preference keys; for example, MyArea gives MyAreaVolume
     * and MyAreaVibration, so renaming a constant loses the values already saved under the old
     * key.
     */
    enum class VolumeArea {
        MyArea, AreaOfInterest
    }

    /**
     * Saved by ordinal, so reordering these constants changes what every stored level means.
     */
    enum class VolumeLevel {
        Low, High, Mute
    }

    enum class SoundFile(val soundId: Int, val fileName: String) {
        Sound1(1, "Sound1.mp3"),
        Sound2(2, "Sound2.mp3"),
        Sound3(3, "Sound3.mp3");

        companion object {
        }
    }

    enum class MuteDuration {
        NoMute, Day, Week, Month, Year
    }

    companion object {

        /**
         * IOException can come from listing the assets in test mode. For Earthquake with test
         * true, it looks for test3_<locale>.mp3 and otherwise returns test_<locale>.mp3. A null
         * locale puts the text null into the name. AlertSoundPlayer passes its myArea flag as
         * voice.
         */
        @Throws(IOException::class)
        fun getSoundFileName(context: Context, threatType: ThreatType, test: Boolean, voice: Boolean) : String {
            val prefLocale = PrefKeys.getLocale(context)
            return if (test) {
                var fileName = "test${threatType.type}_${prefLocale?.localWeb}.mp3"
                // Fall back to the generic test file when no type-specific one is bundled
                val availableSoundFiles: List<String> = context.resources.assets.list("")!!.toList()
                // binarySearch returns a negative index when the name is absent, and it expects
                // the listing to be in ascending order.
                val index = Arrays.binarySearch(availableSoundFiles.toTypedArray(), fileName)
                if (index < 0) {
                    fileName = "test_${prefLocale?.localWeb}.mp3"
                }
                fileName
            } else {
                // Missiles and None use the chosen sound; other types play a voice file only when voice is on
                when (threatType) {
                    ThreatType.Flash, ThreatType.Update -> "flash.mp3"
                    ThreatType.Missiles, ThreatType.None -> PrefKeys.getSoundSetting(context, voice).fileName
                    else -> if (voice) {
                        "threat${threatType.type}_${prefLocale?.localWeb}.mp3"
                    } else {
                        "flash.mp3"
                    }
                }
            }
        }

        fun getAlertVolume(context: Context, myArea: Boolean) : Int {
            val volumeArea = if (myArea) VolumeArea.MyArea else VolumeArea.AreaOfInterest
            val volumeLevel = getVolumeLevel(context, volumeArea)
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Low and Mute both give half the alarm maximum by integer division; for example, a
            // maximum of 7 yields 3, while High yields 7.
            return when (volumeLevel) {
                VolumeLevel.High -> audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)
                VolumeLevel.Low -> audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM) / 2
                VolumeLevel.Mute -> audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM) / 2
            }
        }

        fun isVibrationEnabled(context: Context, volumeArea: VolumeArea) : Boolean {
            val sharedPref = context.getSharedPreferences(context.resources?.getString(R.string.preference_name), Context.MODE_PRIVATE)
            return sharedPref?.getBoolean("${volumeArea.name}Vibration", false) ?: false
        }

        fun getVolumeLevel(context: Context, volumeArea: VolumeArea) : VolumeLevel {
            val sharedPref = context.getSharedPreferences(context.resources?.getString(R.string.preference_name), Context.MODE_PRIVATE)
            // A missing key yields High, and a null preferences object yields ordinal 0, which is
            // Low. A stored number outside 0..2 makes the array lookup below throw.
            val volumeLevel = sharedPref?.getInt("${volumeArea.name}Volume", VolumeLevel.High.ordinal) ?: 0
            return VolumeLevel.values()[volumeLevel]
        }

        fun isDebugMuted(context: Context) : Boolean {
            val sharedPref = context.getSharedPreferences(context.resources?.getString(R.string.preference_name), Context.MODE_PRIVATE)
            var muted = sharedPref?.getBoolean("mute_debug", false) ?: false
            // The stored flag counts only while MHApplication reports debug or offline mode;
            // otherwise the result is forced to false.
            if (muted && !MHApplication.isDebug() && !MHApplication.isOffline()) {
                muted = false
            }
            return muted
        }

        fun setVibrationEnabled(context: Context, volumeArea: VolumeArea, enabled: Boolean) {
            val sharedPref = context.getSharedPreferences(context.resources?.getString(R.string.preference_name), Context.MODE_PRIVATE)
            val editor = sharedPref?.edit()
            editor?.putBoolean("${volumeArea.name}Vibration", enabled)
            // commit writes synchronously, so the new value is stored by the time this returns.
            editor?.commit()
        }

        fun setVolumeLevel(context: Context, volumeArea: VolumeArea, volumeLevel: VolumeLevel) {
            val sharedPref = context.getSharedPreferences(context.resources?.getString(R.string.preference_name), Context.MODE_PRIVATE)
            val editor = sharedPref?.edit()
            editor?.putInt("${volumeArea.name}Volume", volumeLevel.ordinal)
            // Stores the ordinal, which getVolumeLevel reads back as an index into values().
            editor?.commit()
        }
    }
}
