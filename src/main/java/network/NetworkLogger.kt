package network

import android.content.Context
import app.util2.DateFormats
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import java.io.File
import java.io.RandomAccessFile

/// <summary>
/// Helpers for logging MH network requests and responses
/// </summary>
class NetworkLogger {
    enum class LogType(val code: Int) {
        NotificationSend(0),
        RequestSend(1),
        RequestResponse(2),
        RequestResponseError(3),
        GA(4),
        Analytic(5),
        ERROR(6),
        WebView(7),
        NotLogging(8),
        Cache(9),
        Location(10);

        companion object
    }

    class LogEntry(val message: String, val logType: LogType)

    companion object LogHelper {
        const val haveLogKey: String = "isHaveLog"

        // Keeps only the second half of the file once it grows past 50 MB.
        @Throws(Exception::class)
        fun truncateLogFile(filePath: String) {
            // Opened read-write because the file is locked, read and rewritten in place.
            val file = RandomAccessFile(filePath, "rw")

            // lock() blocks until this process holds an exclusive lock on the whole file.
            file.channel.use { channel ->
                channel.lock().use { lock ->
                    if (lock == null) return

                    // 52428800 bytes is 50 × 1024 × 1024. A 60,000,000-byte file keeps its last
                    // 30,000,000 bytes.
                    if (file.length() > 52428800) {
                        val offset = file.length() / 2

                        file.seek(offset)

                        val length = (file.length() - offset).toInt()

                        val buffer = ByteArray(length)
                        file.readFully(buffer)
                        // The tail is read fully before the file is cleared. setLength(0) moves
                        // the pointer to 0, so the write starts there.
                        file.setLength(0)

                        file.write(buffer)
                    }
                }
            }
        }

        // While logging is on (the log screen's switch), appends one line to network_log.txt in
        // the fields ShakeLogActivity reads: time, tag, message, type code. A failure (no
        // application yet, no storage) drops the line.
        @Synchronized
        fun log(tag: String?, msg: String, logType: LogType) {
            runCatching {
                val ctx = MHApplication.networkManager.context!!.context
                if (!ctx.getSharedPreferences(ctx.getString(R.string.shared_pref_file), Context.MODE_PRIVATE).getBoolean(haveLogKey, true)) return
                val fields = listOf(DateFormats.formatNow("dd/MM/yyyy HH:mm:ss"), tag.orEmpty(), msg, logType.code.toString())
                val dir = File(getLogDirectory(ctx)!!).apply { mkdirs() }
                File(dir, "network_log.txt").appendText(fields.joinToString(",") {
                    it.replace(",", "&comma;").replace("\"", "&quot;").replace("\n", "<br>")
                } + "\n")
            }
        }

        /**
         * getExternalFilesDir returns null when external storage isn't available.
         */
        fun getLogDirectory(ctx: Context): String? {
            val logPath = ctx.getExternalFilesDir(null)?.path
            return logPath + "/Private/Logs"
        }
    }
}
