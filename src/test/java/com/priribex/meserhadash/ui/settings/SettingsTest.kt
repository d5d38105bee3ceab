/*
 * Checks the settings screens of the main navigation graph inside a small HostActivity that holds
 * only a NavHostFragment starting at nav_settings, plus two tests on MainActivity itself. start()
 * builds that activity and drains the main looper, and open() navigates to a destination and
 * returns the NavHostFragment's primary child, which is the fragment on screen. Clicks are
 * followed by idle() so that navigation and dialog transactions posted to the main looper have
 * run. Tests that reach the network use the server from RobolectricTestBase, with
 * runLocationService and waitFor letting registrations and requests finish off the main thread.
 * dialog() looks a tag up in the screen's parent manager and then in its child manager, so a test
 * need not know which one shows the dialog.
 */
package com.priribex.meserhadash.ui.settings

import com.priribex.meserhadash.waitFor
import com.priribex.meserhadash.texts
import com.priribex.meserhadash.onIo
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.ActionListener
import app.ui.ConfirmDialogFragment
import app.util2.AlertSettings
import app.util2.NotificationStatusPrefs
import app.util2.PrefKeys
import app.util2.SleepPrefs
import app.volume.SleepTimeDialog
import app.segments.request.SegmentsRequest
import app.streets.request.StreetsRequest
import com.google.firebase.messaging.FirebaseMessaging
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.RobolectricTestBase
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.location.LocationService
import com.priribex.meserhadash.ui.main.ErrorPopup
import com.priribex.meserhadash.ui.main.MainActivity
import com.priribex.meserhadash.ui.main.NavigationView
import androidx.navigation.Navigation
import com.priribex.meserhadash.ui.settings.alertsStatuses.AlertsStatusesFragment
import com.priribex.meserhadash.ui.settings.areas.AreasFragment
import com.priribex.meserhadash.ui.settings.areas.EraseAreaPopupActivity
import com.priribex.meserhadash.runLocationService
import com.priribex.meserhadash.ui.settings.valume.ChoseSoundPopup
import com.priribex.meserhadash.ui.settings.valume.NoVolumePopUp
import com.priribex.meserhadash.ui.settings.valume.VolumeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The settings tab: each row opens its screen in the main navigation graph, and each screen does
 * its one job (alert volume saved, language switched with its push topic and registration, quiet
 * modes confirmed, version shown, terms listed, an area erased).
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : RobolectricTestBase() {

    /** MainActivity's part for the settings screens: an ActionListener holding the main graph. */
    class HostActivity : AppCompatActivity(), ActionListener {
        /**
         * Set in onCreate, and read by every helper below to reach the nav controller.
         */
        lateinit var host: NavHostFragment
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the views the settings screens inflate get
            // the app's theme.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            // A bare FrameLayout with CONTAINER as its id is the activity's only view, and it
            // holds the NavHostFragment.
            setContentView(FrameLayout(this).apply { id = CONTAINER })
            host = NavHostFragment()
            // commitNow adds the host synchronously, so navController is usable on the next line.
            // Making the host the primary navigation fragment routes back handling to its
            // controller.
            supportFragmentManager.beginTransaction().add(CONTAINER, host).setPrimaryNavigationFragment(host).commitNow()
            // The start destination is moved to nav_settings before the graph is set, so the first
            // screen is the settings list and not the graph's own start.
            val graph = host.navController.navInflater.inflate(R.xml.main_nav_graph)
            graph.startDestination = R.id.nav_settings
            host.navController.graph = graph
        }
        /**
         * The ActionListener calls do nothing here, so a screen that makes them stays where it is.
         */
        override fun showHomePage() {}
        override fun hideLoading() {}
        override fun showLoading() {}
        override fun showSettings() {}
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()


    private fun start(): HostActivity = Robolectric.buildActivity(HostActivity::class.java).setup().get().also { idle() }

    private fun HostActivity.destination() = host.navController.currentDestination!!.id

    /**
     * The NavHostFragment's child manager marks the showing destination as its primary navigation
     * fragment.
     */
    private fun HostActivity.screen(): Fragment = host.childFragmentManager.primaryNavigationFragment!!

    /**
     * navigate() is followed by a drain, so the fragment returned is the new screen and not the
     * previous one.
     */
    private fun HostActivity.open(destination: Int): Fragment {
        host.navController.navigate(destination)
        idle()
        return screen()
    }

    /**
     * Returns null when neither manager has the tag, since the nullable cast lets null through.
     */
    private fun HostActivity.dialog(tag: String, fragment: Fragment = screen()): DialogFragment? =
        (fragment.parentFragmentManager.findFragmentByTag(tag) ?: fragment.childFragmentManager.findFragmentByTag(tag)) as DialogFragment?

    @Test
    fun eachRowOpensItsScreen() {
        val activity = start()
        val settings = activity.screen() as SettingsFragment
        val b = settings.binding
        // Each pair is a settings row and the destination it must open. Every row is popped back
        // before the next one is tried.
        val rows = listOf(
            b.itemRow.root to R.id.nav_alerts_statuses,
            b.buttonBar.root to R.id.nav_contact,
            b.row5.root to R.id.nav_about,
            b.row1.root to R.id.nav_areas,
            b.row4.root to R.id.nav_terms,
            b.row3.root to R.id.nav_language,
            b.row2.root to R.id.nav_volume,
        )
        assertEquals(app.getString(R.string.settings_about), b.row5.content.label.text.toString())
        for ((row, destination) in rows) {
            row.performClick()
            idle()
            // Destinations are compared by resource name, so a failure names the screens instead
            // of printing two numbers.
            assertEquals(app.resources.getResourceName(destination), app.resources.getResourceName(activity.destination()))
            // Popping returns to nav_settings, so each row is clicked from the settings list.
            activity.host.navController.popBackStack()
            idle()
            assertEquals(R.id.nav_settings, activity.destination())
        }
    }

    @Test
    fun volumeChoicesAreSaved() {
        val activity = start()
        val volume = activity.open(R.id.nav_volume) as VolumeFragment
        val b = volume.binding

        // A level chosen for the areas of interest is saved for AreaOfInterest as soon as it is
        // clicked.
        b.areaHigh.binding.cardLayout.performClick()
        idle()
        assertEquals(AlertSettings.VolumeLevel.High, AlertSettings.getVolumeLevel(app, AlertSettings.VolumeArea.AreaOfInterest))
        // The later checks follow their clicks with no drain, so these choices must be saved
        // during the click itself.
        b.myAreaLow.binding.cardLayout.performClick()
        assertEquals(AlertSettings.VolumeLevel.Low, AlertSettings.getVolumeLevel(app, AlertSettings.VolumeArea.MyArea))

        // The current value is read first, so the check holds whatever the default vibration
        // setting is.
        val vibrating = AlertSettings.isVibrationEnabled(app, AlertSettings.VolumeArea.MyArea)
        b.myAreaVibration.performClick()
        assertEquals(!vibrating, AlertSettings.isVibrationEnabled(app, AlertSettings.VolumeArea.MyArea))

        b.flashlightDisabled.binding.cardLayout.performClick()
        assertEquals(NotificationStatusPrefs.Status.DISABLED, NotificationStatusPrefs.getStatus(app))

        // mute: the pop-up asks how long (the stored length checked, no mute as a day); its close
        // button mutes nothing, and each of the four lengths mutes the areas of interest
        fun mute(shown: Int, choose: (NoVolumePopUp) -> Unit) {
            b.areaMute.binding.cardLayout.performClick()
            idle()
            // The mute card leaves the controller on homeFragment, and the pop-up is found in the
            // host's child manager.
            assertEquals(R.id.homeFragment, activity.destination())
            val popup = activity.host.childFragmentManager.fragments.filterIsInstance<NoVolumePopUp>().single()
            val radios = popup.binding.muteRadioGroup as RadioGroup
            assertEquals(4, radios.childCount)
            // shown is the radio expected to be checked on opening: the day option at first, then
            // whichever length was submitted last.
            assertEquals(shown, radios.checkedRadioButtonId)
            // back does not close it: only its own controls do
            popup.requireDialog().onBackPressed()
            assertTrue(popup.requireDialog().isShowing)
            choose(popup)
            idle()
        }
        // Closing with the close view leaves the level at High, as set above.
        mute(R.id.mute_radio_day) { it.binding.closeView.performClick() }
        assertEquals(AlertSettings.VolumeLevel.High, AlertSettings.getVolumeLevel(app, AlertSettings.VolumeArea.AreaOfInterest))
        // The mute length is stored in the preference_file_key file under muteForKey as the
        // MuteDuration ordinal.
        val prefs = app.getSharedPreferences(app.getString(R.string.preference_file_key), 0)
        var shown = R.id.mute_radio_day
        // Week goes first, so its round opens with the day option checked. Each later round
        // expects the previous radio; for example, the Day round opens with Week checked.
        for ((radio, length) in listOf(R.id.mute_radio_week to AlertSettings.MuteDuration.Week,
            R.id.mute_radio_day to AlertSettings.MuteDuration.Day, R.id.mute_radio_month to AlertSettings.MuteDuration.Month,
            R.id.mute_radio_year to AlertSettings.MuteDuration.Year)) {
            // The radio is found in the dialog's view, and submit then applies it.
            mute(shown) { it.dialog!!.findViewById<View>(radio).performClick(); it.binding.submitButton.performClick() }
            assertEquals(AlertSettings.VolumeLevel.Mute, AlertSettings.getVolumeLevel(app, AlertSettings.VolumeArea.AreaOfInterest))
            // The default of -1 matches no ordinal, so a missing key fails the check.
            assertEquals(length.ordinal, prefs.getInt(PrefKeys.muteForKey, -1))
            shown = radio
        }

        // the sound for my location: the second one, saved from its pop-up
        b.myAreaSoundButton.performClick()
        idle()
        // The sound button moves the controller to alertVolumeFragment while the sound pop-up
        // shows.
        assertEquals(R.id.alertVolumeFragment, activity.destination())
        val sounds = activity.host.childFragmentManager.fragments.filterIsInstance<ChoseSoundPopup>().single()
        (sounds.binding.footerView as RadioButton).isChecked = true
        // After footerView is checked, rightView confirms the choice, and the answer is read back
        // as Sound2.
        sounds.binding.rightView!!.performClick()
        idle()
        assertEquals(AlertSettings.SoundFile.Sound2, PrefKeys.getSoundSetting(app, true))
    }

    @Test
    fun languageChangeSwitchesTopicAndRegisters() {
        // Hebrew is set first, so switching to English has a topic to leave.
        PrefKeys.setLocale(app, PrefKeys.AppLocale.iw_IL)
        val activity = start()
        val language = activity.open(R.id.nav_language) as SelectLanguageFragment
        val rows = language.requireView().findViewById<ViewGroup>(R.id.language_container)
        // There is one row per AppLocale in enum order, so a locale's ordinal is its row index.
        assertEquals(PrefKeys.AppLocale.values().size, rows.childCount)

        rows.getChildAt(PrefKeys.AppLocale.en_US.ordinal).performClick()
        assertEquals(PrefKeys.AppLocale.en_US, PrefKeys.getLocale(app))
        val topics = FirebaseMessaging.getInstance().subscribedTopics
        // A topic is "ANDROID_" plus the language part of the locale: en_US gives ANDROID_en and
        // iw_IL gives ANDROID_iw.
        assertTrue(topics.contains("ANDROID_en"))
        assertFalse(topics.contains("ANDROID_iw"))
        // peekNextStartedService leaves the LocationService intent in the queue.
        assertEquals(LocationService.TriggerType.Language.name, shadowOf(app).peekNextStartedService().getStringExtra("type"))

        // the registration fails (the server does not answer): the language goes back, an error shows
        val address = System.getProperty("server.address")
        // The server address is saved in the line above and put back in finally, because later
        // tests read the same system property. Port 0 binds a free port and use{} closes it at
        // once, which leaves an address where nothing listens, so the registration's connection
        // fails.
        val closed = java.net.ServerSocket(0).use { it.localPort }
        System.setProperty("server.address", "http://127.0.0.1:$closed")
        try {
            runLocationService()
            waitFor("the failed registration") { PrefKeys.getLocale(app) == PrefKeys.AppLocale.iw_IL }
        } finally {
            System.setProperty("server.address", address)
        }
        // The failure puts back both the locale and the Hebrew topic, and adds an ErrorPopup to
        // the activity.
        assertTrue(FirebaseMessaging.getInstance().subscribedTopics.contains("ANDROID_iw"))
        assertTrue(activity.supportFragmentManager.fragments.any { it is ErrorPopup })
    }

    @Test
    fun languageChangeReloadsAreasAndRestartsOnTheLanguageScreen() {
        PrefKeys.setLocale(app, PrefKeys.AppLocale.iw_IL)
        val activity = start()
        val language = activity.open(R.id.nav_language) as SelectLanguageFragment
        val rows = language.requireView().findViewById<ViewGroup>(R.id.language_container)
        rows.getChildAt(PrefKeys.AppLocale.ru_RU.ordinal).performClick()

        // LocationService registers in Russian; once it succeeded the row is marked, areas and
        // streets load again, and the app starts again on the language screen
        runLocationService()
        // isFinishing becoming true marks that the restart has begun.
        waitFor("the registration's answer") { activity.isFinishing }
        // The last registration the server received carries the locale's enum name.
        assertEquals("ru_RU", server.registrations().last().language())
        val marked = rows.getChildAt(PrefKeys.AppLocale.ru_RU.ordinal).findViewById<View>(R.id.selected)
        assertEquals(View.VISIBLE, marked.visibility)
        assertEquals(PrefKeys.AppLocale.ru_RU, PrefKeys.getLocale(app))
        val restarted = shadowOf(activity).nextStartedActivity
        assertEquals(com.priribex.meserhadash.ui.main.MainActivity::class.java.name, restarted.component?.className)
        assertTrue(restarted.getBooleanExtra(com.priribex.meserhadash.ui.main.MainActivity.MOVE_TO_LANGUAGE_SETTING_EXTRA, false))
        // the restarted screen shows its texts in Russian
        val main = Robolectric.buildActivity(com.priribex.meserhadash.ui.main.MainActivity::class.java, restarted).setup().get()
        // waitFor polls until the Russian label appears, and the second label is then checked at
        // once.
        waitFor { "Язык" in texts(main.window.decorView) }
        assertTrue("Настройки" in texts(main.window.decorView))
    }

    @Test
    fun areasAndStreetsAnsweredAfterTheLanguageScreenClosedAreSaved() {
        val activity = start()
        val language = activity.open(R.id.nav_language) as SelectLanguageFragment
        // the screen's two requests after a language change; the user leaves before they answer
        val segments = language.SegmentsCallback()
        // Both callbacks are inner classes created from the fragment, so they keep a reference to
        // it after it leaves the back stack.
        val streets = language.StreetsCallback()
        // Popping removes the language screen before either request has been sent.
        activity.host.navController.popBackStack()
        idle()
        val prefs = app.getSharedPreferences(app.getString(R.string.app_id), 0)
        // The requests go through the app's shared network manager, so they run after the screen
        // is gone.
        MHApplication.networkManager.enqueue(SegmentsRequest(app, segments))
        MHApplication.networkManager.enqueue(StreetsRequest(app, streets))
        // the areas are written to the database before this mark
        waitFor("the saved areas and streets") {
            // A fix version of 1 and a stored streets version show that both callbacks ran to the
            // end.
            prefs.getInt("clientSegmentFixVersion", 0) == 1 && prefs.getString(PrefKeys.streetsVersionKey, null) != null
        }
    }

    @Test
    fun quietModesAskFirst() {
        val activity = start()
        val statuses = activity.open(R.id.nav_alerts_statuses) as AlertsStatusesFragment
        // headerView is the shabbat switch in this binding.
        val shabat = statuses.binding!!.headerView as Switch
        shabat.performClick()
        idle()
        // the switch waits for the answer
        assertFalse(shabat.isChecked)
        // The confirmation is found by its tag under the statuses screen.
        val confirm = activity.dialog("shabat_popup", statuses) as ConfirmDialogFragment
        confirm.dialog!!.findViewById<View>(R.id.confirm_yes).performClick()
        idle()
        // Only the yes button sets shabat_active and checks the switch.
        assertTrue(SleepPrefs.getPrefs(app).getBoolean("shabat_active", false))
        assertTrue(shabat.isChecked)

        // closeView is the sleep switch.
        val sleep = statuses.binding!!.closeView as Switch
        sleep.performClick()
        idle()
        val sleepConfirm = activity.dialog("sleep_popup", statuses) as ConfirmDialogFragment
        // This confirmation, unlike the shabbat one, must show its sleep-time field.
        assertEquals(View.VISIBLE, sleepConfirm.dialog!!.findViewById<View>(R.id.confirm_sleep_time).visibility)
        // the length: three hours, picked in its own dialog
        sleepConfirm.dialog!!.findViewById<View>(R.id.confirm_sleep_hours).performClick()
        idle()
        // The picker is found in the confirmation dialog's child manager, not in the screen's.
        val picker = sleepConfirm.childFragmentManager.findFragmentByTag("sleep_time") as SleepTimeDialog
        picker.binding!!.numberPicker.value = 3
        picker.dialog!!.findViewById<View>(R.id.sleep_picker_ok).performClick()
        idle()
        // OK stores the three hours both on the dialog and in the sleep preferences, before yes is
        // pressed.
        assertEquals(3, sleepConfirm.sleepHour)
        assertEquals(3, SleepPrefs.getPrefs(app).getInt("sleep_hour", 0))
        sleepConfirm.dialog!!.findViewById<View>(R.id.confirm_yes).performClick()
        idle()
        assertTrue(SleepPrefs.getPrefs(app).getBoolean("sleep_active", false))
        // footerView shows once sleep mode is active.
        assertEquals(View.VISIBLE, statuses.binding!!.footerView!!.visibility)
    }

    @Test
    fun languageBackShabbatBarAndMapSwitchDoTheirJobAndLeaveNoLoadingView() {
        // Shabbat mode is on before MainActivity starts, so its top bar is there to be clicked.
        SleepPrefs.getPrefs(app).edit().putBoolean("shabat_active", true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val nav = Navigation.findNavController(main, R.id.host_fragment)
        // The loading view is checked after each step, and none of the steps may leave it showing.
        val loading = main.binding.loadingView
        // the shabbat bar's title turns shabbat mode off
        main.binding.topBarBinding.titleText.performClick()
        idle()
        assertFalse(SleepPrefs.getPrefs(app).getBoolean("shabat_active", true))
        assertEquals(View.GONE, main.binding.topBarBinding.rootLayout.visibility)
        assertEquals(View.GONE, loading.visibility)
        // Language's back arrow goes back to the settings
        main.binding.navigationView.getButtonFor(NavigationView.NavigationType.Setting).performClick()
        // Language is opened after the Setting tab, so nav_settings is under it when back is
        // pressed.
        nav.navigate(R.id.nav_language)
        idle()
        main.findViewById<View>(R.id.settings_back_button).performClick()
        idle()
        assertEquals(R.id.nav_settings, nav.currentDestination!!.id)
        assertEquals(View.GONE, loading.visibility)
        // the areas' map switch shows the map
        nav.navigate(R.id.nav_areas)
        // Waits until the areas screen shows its switch and its loading has ended.
        waitFor("the areas") { main.findViewById<View>(R.id.areas_map_switch) != null && loading.visibility == View.GONE }
        val switch = main.findViewById<View>(R.id.areas_map_switch)
        switch.performClick()
        switch.performClick()
        // After two clicks and 20 ms on the clock, the map view must be visible.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.fragment_map_view).visibility)
        assertEquals(View.GONE, loading.visibility)
    }

    @Test
    fun aboutShowsVersionAndInstallation() {
        // The UUID is stored before start() so the about screen finds it when it is built.
        app.getSharedPreferences(app.getString(R.string.app_id), 0).edit().putString(PrefKeys.uuidKey, "uuid-1234").commit()
        val activity = start()
        val about = activity.open(R.id.nav_about)
        val version = about.requireView().findViewById<TextView>(R.id.about_version_value).text.toString()
        // startsWith allows anything to follow the expected version prefix.
        assertTrue(version, version.startsWith("1.18.0"))
        assertEquals("uuid-1234", about.requireView().findViewById<TextView>(R.id.about_uuid_value).text.toString())
        about.requireView().findViewById<View>(R.id.about_close_button).performClick()
        idle()
        // The close button pops back to the settings list.
        assertEquals(R.id.nav_settings, activity.destination())
    }

    @Test
    fun termsListFiveSections() {
        val activity = start()
        val terms = activity.open(R.id.nav_terms)
        val sections = terms.requireView().findViewById<ViewGroup>(R.id.terms_container)
        // The terms screen has five sections, one of them showing the privacy_policy string.
        assertEquals(5, sections.childCount)
        assertTrue(texts(sections).contains(app.getString(R.string.privacy_policy)))
    }

    @Test
    fun erasingAnAreaDropsItAndRegisters() {
        // Both areas are stored and both are chosen, so the list shows both names next to its add
        // row.
        onIo { MHApplication.database.segmentDao().insert(segment("101", "North Hills"), segment("102", "Harbor")) }
        PrefKeys.addSegment(app, "101")
        PrefKeys.addSegment(app, "102")
        val activity = start()
        val areas = activity.open(R.id.nav_areas) as AreasFragment
        val list = areas.binding.recyclerView as RecyclerView
        // two areas and the add row
        waitFor { list.adapter?.itemCount == 3 }
        waitFor { texts(list).containsAll(listOf("North Hills", "Harbor")) }
        // a registration's success that no erase asked for (an area just added) removes no row
        val success = Intent("error_arrived").putExtra("error_indication_key", false)
        app.sendBroadcast(success)
        idle()
        // The count stays at 3 because no erase is pending.
        assertEquals(3, list.adapter?.itemCount)

        // the screen's location request is answered first, as Android answers it
        val permissions = shadowOf(activity).lastRequestedPermission
        // An IntArray of zeros reports PERMISSION_GRANTED for every requested permission.
        activity.onRequestPermissionsResult(permissions.requestCode, permissions.requestedPermissions, IntArray(permissions.requestedPermissions.size))
        // the area's delete icon asks in a pop-up; Android hands its answer back
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("North Hills") }
        row.findViewById<View>(R.id.area_delete_icon).performClick()
        // The pop-up is started for a result, and its intent is used to build the pop-up activity.
        val asked = shadowOf(activity).nextStartedActivityForResult
        val popup = Robolectric.buildActivity(EraseAreaPopupActivity::class.java, asked.intent).setup().get()
        popup.findViewById<View>(R.id.erase_popup_positive_btn).performClick()
        // The pop-up's result goes back to the host activity, which drops "101" from the saved
        // list and starts LocationService with the Segment trigger.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(popup).resultCode, shadowOf(popup).resultIntent)
        assertEquals(listOf("102"), PrefKeys.getSegmentList(app))
        val service = shadowOf(app).nextStartedService
        assertEquals(LocationService::class.java.name, service.component?.className)
        assertEquals(LocationService.TriggerType.Segment.name, service.getStringExtra("type"))
        // its registration succeeds: the row goes, once
        app.sendBroadcast(success)
        idle()
        // A second success checks that the row is removed once: the count goes from 3 to 2, not to
        // 1.
        app.sendBroadcast(success)
        idle()
        assertEquals(2, list.adapter?.itemCount)
    }

    /**
     * The two areas differ only in id and name.
     */
    private fun segment(id: String, name: String) =
        Segment("area", id, false, null, name, "90 seconds", "90", null, "32.0", "34.8")

    companion object {
        // Serves as both the FrameLayout's id and the container the NavHostFragment is added to.
        const val CONTAINER = 0x7f0afffe
    }
}
