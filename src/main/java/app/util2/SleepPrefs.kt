package app.util2

import android.content.Context
import android.content.SharedPreferences
import com.priribex.meserhadash.R

/**
 * The quiet modes' settings: shabbat mode (`shabat_active`), sleep mode (`sleep_active`), the
 * picked sleep length (`sleep_hour`, `sleep_minute`) and the clock time it ends at
 * (`calculated_sleep_hour`, `calculated_sleep_minute`).
 */
object SleepPrefs {
    @JvmStatic
    fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(context.getString(R.string.prefs_filename), Context.MODE_PRIVATE)

    /** The clock time sleep mode ends at, as (hour, minute). */
    @JvmStatic
    fun getSleepTime(context: Context): Pair<Int, Int> {
        val prefs = getPrefs(context)
        return Pair(prefs.getInt("calculated_sleep_hour", 0), prefs.getInt("calculated_sleep_minute", 0))
    }
}
