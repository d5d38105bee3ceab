/*
 * Drives AddLocationActivity under Robolectric: segments seeded into Room are listed, the list is
 * narrowed by typing in the search field, and picking a row loads its polygon and selection before
 * the toolbar button saves it. Saving adds the id to the SegmentList string set in the app-id
 * preferences and starts LocationService with the Segment type; running that service sends the
 * registration, and its answer opens the success popup for a result. The parent-area test seeds a
 * parent with two children and expects one polygon and one marker for each child, then the street
 * list under the origin field, with the DeviceGeocoder shadow making a picked street end in an
 * error popup. The last test runs the success popup on its own.
 */
package com.priribex.meserhadash.ui.addLocation

import com.priribex.meserhadash.waitFor
import com.priribex.meserhadash.onIo
import com.priribex.meserhadash.runLocationService
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.android.gms.maps.SupportMapFragment
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.RobolectricTestBase
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.ui.main.ErrorPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.priribex.meserhadash.Launch

/**
 * The add-area screen: an area found by its name in the search field, picked (its polygon comes
 * from the stand-in server) and saved lands in the saved-segments prefs and starts LocationService
 * with the Segment trigger.
 */
@RunWith(RobolectricTestRunner::class)
class AddLocationActivityTest : RobolectricTestBase() {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read through a getter, so each use asks the application for the preferences again instead of
     * holding a reference.
     */
    private val prefs get() = app.getSharedPreferences(app.getString(R.string.app_id), Context.MODE_PRIVATE)

    @Test
    fun searchingAnAreaByNameAndSavingItStoresItAndStartsLocationService() {
        // The UUID marks the device as registered; the registration sent later by LocationService
        // is found on the server by this id.
        prefs.edit().putString("UUID", "add-location-test-device").commit()
        onIo {
            // Two unrelated areas, so the search filter has a row to drop.
            MHApplication.database.segmentDao().insert(
                Segment("Coast Region", "2001", false, null, "Cedar Bay", "60", "60", null, "34.83", "32.18"),
                Segment("Valley Region", "3001", false, null, "Stone Valley", "180", "180", null, "35.05", "31.79"),
            )
        }

        // setup runs the activity through create, start, resume and visible, so the map fragment
        // and the views are in place.
        val activity = Robolectric.buildActivity(AddLocationActivity::class.java).setup().get()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) is SupportMapFragment)
        val list = activity.binding.resultsList
        // The adapter is attached only after the segments have been loaded, so the test waits for
        // it.
        waitFor("the area list") { list.adapter != null }

        activity.binding.searchInput.editText.setText("cedar")
        waitFor("the filtered list") {
            // Robolectric does not lay out the RecyclerView by itself; measuring it and laying it
            // out at 1080 by 1920 creates the rows that childCount counts.
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            // The lower-case "cedar" still matches "Cedar Bay", so the filter ignores case, and
            // "Stone Valley" is dropped.
            list.adapter!!.itemCount == 1 && list.childCount == 1
        }
        assertEquals(View.VISIBLE, activity.binding.bottomLayout.visibility)
        val row = list.getChildAt(0)
        assertEquals("Cedar Bay", row.findViewById<android.widget.TextView>(R.id.itemName).text.toString())

        row.performClick()
        // the polygon of 2001 comes from the stand-in server, then the segment from the DB
        waitFor("the picked area") { activity.viewModel.selectedSegment?.id == "2001" && activity.polygons.isNotEmpty() }
        assertEquals(View.VISIBLE, activity.binding.toolbarBinding.layout.visibility)
        assertEquals("Cedar Bay", activity.binding.searchInput.editText.text.toString())

        activity.binding.toolbarBinding.button.performClick()
        // The saved set stores the picked id as a string.
        assertTrue(prefs.getStringSet("SegmentList", emptySet())!!.contains("2001"))
        // peek leaves the started service in the queue, so a later read of it still finds it.
        assertEquals("Segment", shadowOf(app).peekNextStartedService().getStringExtra("type"))

        // LocationService registers the area; the answer opens the success popup
        runLocationService()
        waitFor("the registration's answer") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // The registration carries the id as the number 2001, not as a string.
        assertEquals(listOf(2001), server.registrations().last { it.deviceGUID() == "add-location-test-device" }.segments())
        // Unlike peek, this takes the started activity out of the queue.
        val popup = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AddLocationSuccessfullyPopupActivity::class.java.name, popup.intent.component!!.className)
        // Started for a result with the activity's own request code, so the popup's answer comes
        // back to AddLocationActivity.
        assertEquals(AddLocationActivity.REQUEST_CODE, popup.requestCode)
        assertEquals("Cedar Bay", popup.intent.getStringExtra("area"))
    }

    @Test
    @Config(shadows = [Launch.DeviceGeocoder::class]) // the device's geocoder, which knows no address here
    fun aParentAreaShowsItsChildrenAndItsStreets() {
        // The same UUID as the first test; these tests check only that a device id is stored, not
        // its value.
        prefs.edit().putString("UUID", "add-location-test-device").commit()
        onIo {
            // 1000 is the parent and lists 1001 and 1002 as its children, while each child names
            // 1000 as its parent.
            MHApplication.database.segmentDao().insert(
                Segment("Hill Region", "1000", true, null, "Almond Ridge", "90", "90", "1001 1002", "34.93", "32.06"),
                Segment("Hill Region", "1001", false, "1000", "Almond Ridge - North", "90", "90", null, "34.93", "32.08"),
                Segment("Hill Region", "1002", false, "1000", "Almond Ridge - South", "90", "90", null, "34.93", "32.04"),
            )
        }

        val activity = Robolectric.buildActivity(AddLocationActivity::class.java).setup().get()
        val list = activity.binding.resultsList
        waitFor("the area list") { list.adapter != null }
        // "almond" matches only the parent row, since the filtered list holds just one item.
        activity.binding.searchInput.editText.setText("almond")
        waitFor("the filtered list") {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            list.adapter!!.itemCount == 1 && list.childCount == 1
        }
        list.getChildAt(0).performClick()

        // both children's polygons from the stand-in server, then the streets of both
        waitFor("the child polygons") { activity.polygons.size == 2 && activity.markers.size == 2 }
        assertEquals(View.VISIBLE, activity.binding.originInput.visibility)
        // An identity check: the results list now shows the street adapter instead of the area
        // adapter.
        waitFor("the street list") { activity.logic.streetAdapter != null && list.adapter === activity.logic.streetAdapter }
        // A stored streetsVersion shows that the streets were fetched and saved along the way.
        assertEquals("3", prefs.getString("streetsVersion", null))

        activity.binding.originInput.editText.setText("oak")
        waitFor("the filtered streets") {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            list.adapter!!.itemCount == 1 && list.childCount == 1
        }
        // Street rows are plain TextViews, not the area row layout.
        assertEquals("Oak Street", (list.getChildAt(0) as android.widget.TextView).text.toString())

        // the geocoder finds no address (its lookup runs off the UI thread): an error popup says so
        list.getChildAt(0).performClick()
        waitFor("the error popup") { activity.supportFragmentManager.fragments.any { it is ErrorPopup } }
        val popup = activity.supportFragmentManager.fragments.filterIsInstance<ErrorPopup>().single()
        val message = popup.requireDialog().findViewById<android.widget.TextView>(android.R.id.message)
        assertEquals(app.getString(2131886155), message.text.toString())
    }

    @Test
    fun theSuccessPopupNamesTheAreaAndOkAsksForAnother() {
        val intent = Intent(app, AddLocationSuccessfullyPopupActivity::class.java).putExtra("area", "Cedar Bay")
        // The popup reads the area name from the "area" extra.
        val popup = Robolectric.buildActivity(AddLocationSuccessfullyPopupActivity::class.java, intent).setup().get()
        val message = popup.findViewById<android.widget.TextView>(R.id.popupMessage).text.toString()
        // The message is the name placed between two string resources, with single spaces around
        // it.
        assertEquals("${app.getString(R.string.addAreaSuccessMessageStart)} Cedar Bay ${app.getString(R.string.addAreaSuccessMessageEnd)}", message)
        popup.findViewById<View>(R.id.ok).performClick()
        // OK sets RESULT_OK before the popup finishes.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(popup).resultCode)
        assertTrue(popup.isFinishing)
    }
}
