/*
 * Reads the user's notification setting from the app preferences file as a Status, whose label
 * points to its display string.
 */
package app.util2

import android.content.Context
import com.priribex.meserhadash.R

class NotificationStatusPrefs {
    companion object {
        fun getStatus(context: Context): Status? {
            val pref = context.getSharedPreferences(
                context.resources?.getString(R.string.preferences_file_name),
                Context.MODE_PRIVATE
            )
            // With no stored value, the default is ENABLED's name. A stored string that matches no
            // constant makes valueOf throw IllegalArgumentException.
            var prefString = pref?.getString(
                context.resources.getString(R.string.pre_key_notification_status),
                Status.ENABLED.toString()
            )
            return prefString?.let { Status.valueOf(prefString) }
        }
    }

    enum class Status(val label: Int) {
        ENABLED(R.string.settings_notifications_enabled),
        DISABLED(R.string.settings_notifications_disabled),
    }
}
