/*
 * Orders status bar notifications by their post time, earliest first, with equal times comparing
 * as equal.
 */
package app.notifications

import android.service.notification.StatusBarNotification
import java.util.Comparator

internal class PostTimeComparator : Comparator<StatusBarNotification> {
    override fun compare(sbn1: StatusBarNotification, sbn2: StatusBarNotification): Int
            = compareValues(sbn1.postTime, sbn2.postTime)
}
