/*
 * Formats dates as strings with SimpleDateFormat: the current moment in a caller's pattern, today
 * shifted by a Calendar field as yyyyMMdd, and a timestamp string re-rendered in another pattern.
 * Each call builds its own formatters, so no formatter is shared between callers.
 */
package app.util2

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateFormats {

    companion object {
        fun formatNow(pattern: String): String {
            val formatter = SimpleDateFormat(pattern, Locale.forLanguageTag("he"))
            val timeCalendar = Calendar.getInstance(Locale.forLanguageTag("he"))
            return formatter.format(timeCalendar.time)
        }

        /**
         * Adds amount units of the given Calendar field to now, so DAY_OF_MONTH with -1 yields the
         * previous day as eight digits.
         */
        fun formatShiftedDate(field: Int, amount: Int): String {
            val dateFormat: DateFormat = SimpleDateFormat("yyyyMMdd")
            val cal = Calendar.getInstance()
            cal.time = Date()
            cal.add(field, amount)
            return dateFormat.format(cal.time)
        }

        fun reformatDate(dateString: String?, pattern: String): String? {
            val parseFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.forLanguageTag("he"))
            val displayFormat: DateFormat = SimpleDateFormat(pattern, Locale.forLanguageTag("he"))
            // A null input, or a string that doesn't match the parse pattern, leaves newDate null,
            // and the method then returns null.
            val newDate: Date? = dateString?.let {
                try {
                    parseFormat.parse(it)
                } catch (e: ParseException) {
                    e.printStackTrace()
                    null
                }
            }

            val date = newDate?.let {
                displayFormat.format(newDate)
            }
            return date
        }
    }
}
