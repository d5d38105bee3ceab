/*
 * Collects location debug lines in an in-memory buffer and appends them to a log file on demand.
 * logLocation always forwards to LogHelper, but, like appendLog, it adds to the shared logBuffer
 * only when MHApplication.isDebug() is true. flushLog first records power and battery state
 * through logLocation, so those lines are part of the same write. It then appends the whole buffer
 * to location_full_log.txt and clears it.
 */
package app.util2

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import com.priribex.meserhadash.MHApplication
import network.NetworkLogger.LogHelper
import network.NetworkLogger.LogType
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class DebugLog {

    companion object {
        /**
         * Shared by all callers; each entry is one line holding a timestamp, a tag and a message.
         */
        var logBuffer: String = ""

        fun logLocation(message: String) {
            if(MHApplication.isDebug()) appendLog("Location" , message)
            LogHelper.log("MHLocation" , message ,LogType.Location)
        }

      fun appendLog( tag: String,  message: String) {
            if(MHApplication.isDebug()) {
                val timestamp = DateFormats.formatNow("dd/MM/yyyy | HH:mm:ss")
                logBuffer = "$logBuffer$timestamp, $tag, " + message + "\n"
            }
        }

        fun flushLog(context:ContextWrapper){
            if(MHApplication.isDebug() ) {
                context.getSystemService(Context.POWER_SERVICE).run {
                    (this as PowerManager).apply {

                        val idleM = this.isDeviceIdleMode
                        val powerM = this.isPowerSaveMode
                        val interactiveM = this.isInteractive
                        logLocation("Idle mode: $idleM, Power save mode: $powerM, Is Interactive: $interactiveM")
                        logLocation(getBatteryStatus(context))
                    }
                }

                val logFile = File(getLogDirectory(context) + "/location_full_log.txt")

                // The buffer is only written when the log file already exists
                if (logFile.exists()) {
                    try {
                        // use closes the stream also when the write throws.
                        FileOutputStream(logFile, true).use { outputStream ->
                            outputStream.write(logBuffer.toByteArray(Charsets.UTF_8))
                            outputStream.flush()
                        }
                        // Cleared only after a successful write; on IOException the lines stay in
                        // the buffer and go out with the next flush.
                        logBuffer = ""
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

            }
        }

        fun getLogDirectory(context: Context): String {
            // If getExternalFilesDir returns null, the string concatenation yields a path that
            // starts with the text null.
            return context.getExternalFilesDir(null)?.path + "/MH/Logs"
        }

        fun getBatteryStatus(applicationContext: Context): String {
            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            val batteryStatus: Intent? = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                // A null receiver registers nothing and only returns the current sticky
                // ACTION_BATTERY_CHANGED intent, or null if there is none; from TIRAMISU on, the
                // export flag has to be passed.
                applicationContext.registerReceiver(null, ifilter,android.content.Context.RECEIVER_EXPORTED) else  applicationContext.registerReceiver(null, ifilter)

            return batteryStatus?.let { intent ->
                val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                val isCharging: Boolean = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL
                // This is the raw EXTRA_LEVEL value, or -1 when the extra is absent; a result
                // reads like "Battery Status. is Charging: true, battery level: 80".
                val levelPercent = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                "Battery Status. is Charging: $isCharging" +
                        ", battery level: $levelPercent"
            } ?: "Invalid Battery Status"
        }

    }
}
