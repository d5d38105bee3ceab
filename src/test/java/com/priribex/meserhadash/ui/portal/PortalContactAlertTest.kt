/*
 * Hosts the portal, contact and alert fragments one at a time through the shared host helper, then
 * checks what they show and which intents their buttons start. host() passes a lambda that sets
 * pendingPush on the hosting activity's MainViewModel, so an alert fragment can be given a chosen
 * push. push() builds a SilentPushData with button text and a link, which the alert test follows
 * through the action button. Started intents are read from the hosting activity's shadow, and
 * nextStartedActivity removes each intent as it returns it, so every click is matched to its own
 * intent.
 */
package com.priribex.meserhadash.ui.portal

import com.priribex.meserhadash.waitFor
import com.priribex.meserhadash.texts
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.MainViewModel
import app.util2.AlertType
import com.priribex.meserhadash.R
import com.priribex.meserhadash.RobolectricTestBase
import com.priribex.meserhadash.data.silent_push.SilentPushData
import com.priribex.meserhadash.ui.alert.AlertDisplayFragment
import com.priribex.meserhadash.ui.contact.ContactFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The portal tab lists the stand-in server's articles and opens them (a link, or the video
 * player), its retry button loads them again; a contact row opens its link; the full-screen
 * alert's fragments show the pushed alert's card, open its link and close on dismiss.
 */
@RunWith(RobolectricTestRunner::class)
class PortalContactAlertTest : RobolectricTestBase() {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * ViewModelProvider(it) scopes the view model to the hosting activity, so a fragment reading
     * the activity's MainViewModel sees the push. A null push leaves pendingPush null.
     */
    private fun host(fragment: Fragment, push: SilentPushData? = null) =
        com.priribex.meserhadash.host(fragment) { ViewModelProvider(it).get(MainViewModel::class.java).pendingPush = push }



    /**
     * Only the type and threat id vary. The title, area, instructions, button text and link are
     * fixed, so the assertions can look for them.
     */
    private fun push(type: String, threatId: String) = SilentPushData(
        "North Hills", "Enter the protected space", "m-42", null, "true", null, threatId,
        "2024-05-01T10:00:00", "Rocket fire", type, false, null, "", "Read more", "https://example.org/more",
        null, null, null, null, null
    )

    @Test
    fun portalListsTheServersArticlesAndOpensThem() {
        val portal = PortalFragment()
        val activity = host(portal)
        val list = portal.binding.recyclerView
        // The wait covers both the adapter's count and the attached children, because getChildAt
        // below needs rows that are laid out.
        waitFor { (list.adapter?.itemCount ?: 0) == 2 && list.childCount == 2 }
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, portal.binding.contentLayout.visibility)
        assertTrue(texts(list).containsAll(listOf("Preparing a safe room", "When the siren sounds")))

        // an article opens its link
        val article = list.getChildAt(0)
        article.findViewById<View>(R.id.article_button).performClick()
        // Taking this intent removes it from the queue, so the video click below is read on its
        // own.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The article's link is the server's address followed by the article's path.
        assertEquals(Uri.parse(server.address() + "/smart-content/pages/a1"), opened.data)

        // a video opens the player with its link
        list.getChildAt(1).findViewById<View>(R.id.article_button).performClick()
        val video = shadowOf(activity).nextStartedActivity
        assertEquals(YoutubeActivity::class.java.name, video.component?.className)
        // The player receives the whole video link under "urlKey", not just the id.
        assertEquals("https://www.youtube.com/watch?v=vid0002", video.getStringExtra("urlKey"))
    }

    @Test
    fun theRetryButtonLoadsTheArticlesAgain() {
        val portal = PortalFragment()
        host(portal)
        waitFor { (portal.binding.recyclerView.adapter?.itemCount ?: 0) == 2 }
        // The first adapter is kept so the wait below can require a different instance, which
        // shows a reload and not the old list.
        val first = portal.binding.recyclerView.adapter
        // In this screen's binding, closeButton is the control that loads the articles again.
        portal.binding.closeButton.performClick()
        waitFor { portal.binding.recyclerView.adapter !== first && portal.binding.recyclerView.adapter?.itemCount == 2 }
    }

    @Test
    fun theVideoPlayerLoadsTheIdOfTheVideosUrl() {
        // The link carries an extra "t" parameter after "v", so the player must keep only the v
        // value.
        val url = "https://www.youtube.com/watch?v=vid0002&t=5"
        val player = Robolectric.buildActivity(
            YoutubeActivity::class.java, Intent(app, YoutubeActivity::class.java).putExtra("urlKey", url)
        ).setup().get()
        // The player's only shown text must be the id "vid0002".
        assertEquals(listOf("vid0002"), texts(player.binding.root))
    }

    @Test
    fun aContactRowOpensItsLink() {
        val contact = ContactFragment()
        val activity = host(contact)
        val links = app.resources.getStringArray(R.array.contact_links)
        // Each pair is an index into contact_links and the row that must open the link at that
        // index.
        for ((kind, row) in listOf(0 to R.id.contact_row_0, 2 to R.id.contact_row_2, 7 to R.id.contact_row_7)) {
            contact.requireView().findViewById<View>(row).performClick()
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals(Uri.parse(links[kind]), opened.data)
        }
    }

    @Test
    fun theAlertCardShowsThePushOpensItsLinkAndCloses() {
        val fragment = AlertDisplayFragment()
        val activity = host(fragment, push(AlertType.alert.type, "0"))
        val root = fragment.requireView()
        val shown = texts(root)
        assertTrue(shown.contains("Rocket fire"))
        assertTrue(shown.contains("North Hills"))
        assertTrue(shown.contains("Enter the protected space"))

        // The action button opens the push's link as the intent's data.
        root.findViewById<View>(R.id.action_button).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Uri.parse("https://example.org/more"), opened.data)

        root.findViewById<View>(R.id.dismiss_button).performClick()
        // Dismiss finishes the hosting activity.
        assertTrue(activity.isFinishing)

        // a button to "store", in any case, opens the store page
        val store = AlertDisplayFragment()
        // A new fragment and host are needed because the first activity is finishing. buttonUri is
        // set to "Store" after construction.
        val storeHost = host(store, push(AlertType.alert.type, "0").apply { buttonUri = "Store" })
        store.requireView().findViewById<View>(R.id.action_button).performClick()
        assertEquals(Uri.parse(app.getString(R.string.store_page_url)), shadowOf(storeHost).nextStartedActivity.data)
    }

}
