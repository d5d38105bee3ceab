package com.priribex.meserhadash.ui.portal

import android.content.Intent
import android.os.Looper
import app.util2.AlertType
import app.util2.PrefKeys
import com.priribex.meserhadash.RobolectricTestBase
import com.priribex.meserhadash.texts
import com.priribex.meserhadash.waitFor
import com.priribex.meserhadash.data.silent_push.SilentPushData
import com.priribex.meserhadash.ui.alert.AlertDisplayActivity
import com.priribex.meserhadash.ui.alert.AlertUpdateFragment
import com.priribex.meserhadash.ui.alert.AlertDisplayFragment
import com.priribex.meserhadash.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The full-screen alert of an update message hosts AlertUpdateFragment (through its layout
 * alert_display_update), shows the message's card and sends the opened-ack; the end of an event
 * shows its title on light blue. Needs the alert screen's layouts to hold the fragments.
 */
@RunWith(RobolectricTestRunner::class)
class AlertScreenTest : RobolectricTestBase() {
    private val app = RuntimeEnvironment.getApplication()

    /** The alert screen as a notification or the alerts list opens it, for a push of [type]. */
    private fun open(id: String, title: String, type: AlertType) = Robolectric.buildActivity(
        AlertDisplayActivity::class.java,
        Intent(app, AlertDisplayActivity::class.java).putExtra("selsected_alert", SilentPushData(
            "North Hills", "Enter the protected space", id, null, "true", null, "8", "2024-05-01T10:00:00", title,
            type.type, false, null, "", null, null, null, null, null, null, null))
    ).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun theUpdateScreenShowsTheMessageAndSendsTheOpenedAck() {
        val activity = open("m-77", "Rocket fire", AlertType.messageOrUpdate)
        assertTrue(activity.supportFragmentManager.fragments.any { it is AlertUpdateFragment })
        assertTrue(texts(activity.window.decorView).contains("Rocket fire"))
        waitFor("the opened-ack") { server.acks().any { it.path().endsWith("/deviceOpenedMessage") && it.messageId() == "m-77" } }
        val ack = server.acks().single { it.path().endsWith("/deviceOpenedMessage") && it.messageId() == "m-77" }
        assertEquals(PrefKeys.getUuid(app), ack.deviceGUID())
    }

    @Test
    fun theEndOfAnEventShowsItsTitleOnLightBlue() {
        val activity = open("e-77", "The event is over", AlertType.endAlert)
        assertTrue(activity.supportFragmentManager.fragments.any { it is AlertDisplayFragment })
        assertTrue(texts(activity.window.decorView).containsAll(listOf("The event is over", "North Hills")))
        val background = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0).background
        assertEquals(app.getColor(R.color.alert_popup_light_blue), (background as android.graphics.drawable.ColorDrawable).color)
    }
}
