package app.alerts

import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.data.silent_push.SilentPushData
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class RemoveOldPushesCoroutine(
    val pushes: List<SilentPushData>?
) {

    // pushes older than 14 days are deleted from the database, the rest are returned
    suspend operator fun invoke(): ArrayList<SilentPushData> {
        val result = ArrayList<SilentPushData>()
        val dbDeletes = ArrayList<SilentPushData>()

        pushes?.forEach {
            // Parsing uses the default locale. An unparsable time throws ParseException.
            val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .parse(it.time)

            val calendar = Calendar
                .getInstance()
                .apply {
            // before is strict, so a time exactly 14 days old is
            // kept.
            add(Calendar.DAY_OF_YEAR, -14)
            }

            if (date.before(calendar.time)) {
                dbDeletes.add(it)
            } else {
                result.add(it)
            }
        }
        dbDeletes.forEach {
            MHApplication.database.silentPushDao().delete(it)
        }
        return result
    }
}
