package app.insets

import android.content.Context
import androidx.core.content.edit
import com.priribex.meserhadash.R
import com.priribex.meserhadash.location.LocationService
import com.priribex.meserhadash.notifications.PushyNotificationsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util2.PrefKeys

/** Syncs the Pushy topic subscriptions of [service] on the IO dispatcher. */
internal suspend fun subscribeToPushy(
    service: LocationService,
    topics1: List<String>?,
    topics2: List<String>?,
) = withContext(Dispatchers.IO) {
    syncTopics(service, topics1, topics2)
}

private fun prefs(context: Context) = context.getSharedPreferences(
    context.resources.getString(R.string.preference_file_key),
    Context.MODE_PRIVATE,
)

/**
 * Pushy topic subscription. After an update all topics are dropped once; then new topics
 * are subscribed, dropped ones unsubscribed, and the topic set is stored only when both succeed.
 */
private suspend fun syncTopics(context: Context, topics1: List<String>?, topics2: List<String>?) {
    // Defaults to true, so a missing flag also triggers the full reset.
    if (prefs(context).getBoolean(PrefKeys.afterUpdateKey, true)) {
        PushyNotificationsManager.unsubscribeToAllTopics(context)
        PrefKeys.PrefsAccess.setTopics(context, emptySet())
        // commit writes synchronously, so the flag is on disk before the diff below runs.
        prefs(context).edit(commit = true) {
            putBoolean(PrefKeys.afterUpdateKey, false)
        }
    }

    // Example: stored {a, b} and new {b, c} give unsubscribe {a} and subscribe {c}.
    val alreadySubscribedTopics = prefs(context).getStringSet(PrefKeys.topicKey, emptySet()) ?: emptySet()
    var newTopicsSet: Set<String> = emptySet()
    // A null list adds nothing. If both are null, every stored topic is unsubscribed.
    topics1?.let { newTopicsSet = newTopicsSet.plus(it) }
    topics2?.let { newTopicsSet = newTopicsSet.plus(it) }

    val oldTopicsToUnsubscribe = alreadySubscribedTopics - newTopicsSet
    val newTopicsToSubscribe = newTopicsSet - alreadySubscribedTopics

    val subscribed = PushyNotificationsManager.subscribeToTopics(newTopicsToSubscribe.toTypedArray(), context)
    val unsubscribed = PushyNotificationsManager.unsubscribeToTopic(oldTopicsToUnsubscribe.toTypedArray(), context)
    // If either call fails, the old set stays stored and the next run retries the same
    // differences.
    if (subscribed && unsubscribed) {
        PrefKeys.PrefsAccess.setTopics(context, newTopicsSet)
    }
}
