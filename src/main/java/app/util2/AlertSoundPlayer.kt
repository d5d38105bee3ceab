package app.util2

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.media.AudioManager
import android.media.MediaPlayer
import com.priribex.meserhadash.MHApplication

/**
 * AlertSoundPlayer is responsible for playing alert sounds based on different threat levels and alert settings.
 * It adjusts audio settings, manages MediaPlayer instances, and restores previous audio configurations
 * after playback completion.
 */

class AlertSoundPlayer {
    companion object {

        /**
         * Alarm-stream volume read just before the latest playback began. PlaybackListener
         * restores it on completion. It stays null until a sound has been requested.
         */
        var savedVolume: Int? = null

        fun playSound(context: Context, soundType: AlertSettings.SoundFile) {
            try {
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // The current level must be saved before it is changed, because onCompletion
                // writes this value back; while a sound plays, the level saved before it stays.
                if (MHApplication.notificationsHandler.player?.isPlaying != true)
                    savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM)
                audioManager.setStreamVolume(
                    AudioManager.STREAM_ALARM,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM),
                    0
                )
                val assets: AssetManager = context.resources.assets
                val afd: AssetFileDescriptor = assets.openFd(soundType.fileName)
                // The player is shared through the notifications handler. reset() returns it to
                // idle so a new data source can be set even if it played before.
                MHApplication.notificationsHandler.getOrCreatePlayer(context)?.apply {
                    reset()
                    // Playback starts in onPrepared, not here. prepare() is synchronous, so the
                    // prepared callback follows it.
                    setOnPreparedListener(PlaybackListener(context))
                    setOnCompletionListener(PlaybackListener(context))
                    setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                    prepare()
                }
                afd.close()
            } catch (ignore: Throwable) {
                // When nothing plays, the alarm volume goes back to the level saved above.
                if (MHApplication.notificationsHandler.player?.isPlaying != true)
                    savedVolume?.let { (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_ALARM, it, 0) }
            }
        }

        fun playThreatAlert(context: Context, myArea: Boolean, threatType: ThreatType) {
            try {
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                if (MHApplication.notificationsHandler.player?.isPlaying != true)
                    savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM)
                // Unlike playSound, the level comes from the stored setting for my area or area of
                // interest, not the stream maximum.
                val alertVolume = AlertSettings.getAlertVolume(context, myArea)
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, alertVolume, 0)
                val assets: AssetManager = context.resources.assets
                val afd: AssetFileDescriptor =
                    assets.openFd(AlertSettings.getSoundFileName(context, threatType, false, myArea))
                MHApplication.notificationsHandler.getOrCreatePlayer(context)?.apply {
                    reset()
                    setOnPreparedListener(PlaybackListener(context))
                    setOnCompletionListener(PlaybackListener(context))
                    setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                    prepare()
                }
                afd.close()
            } catch (ignore: Throwable) {
                // When nothing plays, the alarm volume goes back to the level saved above.
                if (MHApplication.notificationsHandler.player?.isPlaying != true)
                    savedVolume?.let { (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_ALARM, it, 0) }
            }
        }
        class PlaybackListener(private val context: Context) : MediaPlayer.OnCompletionListener,
            MediaPlayer.OnPreparedListener {

            /**
             * Only the alarm volume is put back. The player is not released here.
             */
            override fun onCompletion(mp: MediaPlayer) {
                val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                savedVolume?.let { am.setStreamVolume(AudioManager.STREAM_ALARM, it, 0) }
            }

            override fun onPrepared(mp: MediaPlayer?) {
                mp?.start()
            }
        }
    }
}
