/*
 * Drives the onboarding pager. It restores the saved step, reacts to step and loading changes from
 * OnBoardingViewModel by navigating and relabeling the activity, and handles button, link and
 * permission results. Steps run Step0 (intro), Step1 (terms), Step2 and Step3 (foreground then
 * background location) and Step4 (notifications). Step3 and Step4 are reached only on newer
 * Android versions; otherwise a permission answer goes straight to loadData. loadData fetches
 * streets and segments through the network manager, and the segment result starts location
 * tracking, saves segments in the background and opens the main screen or an error screen. The
 * current step lives in stepLiveData and is mirrored in shared preferences by saveStep.
 */
package onboarding

import android.app.AlarmManager
import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.google.gson.Gson
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.segments.SegmentsData
import com.priribex.meserhadash.data.segments.UserSegmentList
import com.priribex.meserhadash.data.silent_push.SilentPushListData
import com.priribex.meserhadash.data.streets.StreetsFromServerData
import com.priribex.meserhadash.location.LocationPermissions
import com.priribex.meserhadash.location.LocationTracking
import com.priribex.meserhadash.location.LocationWatchdogWorker
import com.priribex.meserhadash.notifications.PushyNotificationsManager
import com.priribex.meserhadash.ui.onboarding.OnBoardingActivity
import com.priribex.meserhadash.ui.views.BlueButton
import com.priribex.meserhadash.ui.views.LoadingAnimationView
import com.priribex.meserhadash.ui.views.PagerDots
import com.priribex.meserhadash.ui.views.PagerDots.PagerStep
import app.segments.request.SegmentsRequest
import app.streets.request.StreetsRequest
import network.ResponseObserver

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.UUID

import app.util2.DateFormats
import app.util2.SegmentSync
import app.util2.PrefKeys

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Three parameters take an OnBoardingActivity, each used in its own role: activity for context and
 * preferences, lifecycleOwner for observers, and view for UI calls.
 */
class OnBoardingPresenter(
    val activity: OnBoardingActivity,
    val lifecycleOwner: OnBoardingActivity,
    val viewModel: OnBoardingViewModel,
    val view: OnBoardingActivity
) {

    /**
     * Observers are registered first, so the saveStep calls below, which set stepLiveData, reach
     * StepObserver once the activity is active.
     */
    init {
        viewModel.stepLiveData.observe(lifecycleOwner, StepObserver())
        viewModel.loadingLiveData.observe(lifecycleOwner, LoadingObserver())

        // Reads the step name stored by saveStep; a missing key falls back to Step0.
        val savedStep =
            activity.getSharedPreferences(
                activity.resources.getString(R.string.prefs_file),
                Context.MODE_PRIVATE
            )
                ?.getString("on_boarding_current_step", null)
                ?.let { PagerStep.valueOf(it) }
                ?: PagerStep.Step0

        // Re-enters the stored step. For Step3 and Step4, prepareStep first marks the earlier
        // dots: restoring Step4 with only foreground permission marks Step1 and Step2 done and
        // Step3 not done.
        when (savedStep) {
            PagerStep.Step1 -> viewModel.saveStep(activity, PagerStep.Step1)
            PagerStep.Step2 -> viewModel.saveStep(activity, PagerStep.Step2)
            PagerStep.Step3 -> {
                prepareStep(PagerStep.Step3)
                viewModel.saveStep(activity, PagerStep.Step3)
            }

            PagerStep.Step4 -> {
                prepareStep(PagerStep.Step4)
                viewModel.saveStep(activity, PagerStep.Step4)
            }

            else -> {
                viewModel.saveStep(activity, PagerStep.Step0)
            }
        }

    }

    /**
     * Starts the final phase: it makes sure an install id exists, then fetches streets and
     * segments, whose result drives the rest of onboarding through SegmentsResultCallback.
     */
    fun loadData() {
        // installId starts as "" in the view model, so the first call generates a UUID and starts
        // the push service, and later calls on the same view model reuse that id.
        if (viewModel.installId.isNullOrEmpty()) {
            // Create the app installation unique ID
            viewModel.installId = UUID.randomUUID().toString()

            // Start the notifications service
            PushyNotificationsManager.startPushyService(activity)
        }

        // Load the streets from the server
        viewModel.apply {
            // A fresh LiveData on each call means streets are fetched every time; StreetsListener
            // is the view model's inner class, reached through apply, and posts into this new
            // instance.
            streetsLiveData = MutableLiveData()
            MHApplication.networkManager.enqueue(
                StreetsRequest(
                    activity,
                    StreetsListener()
                )
            )
        }

        // Observed after the enqueue; the listener uses postValue, so when loadData runs on the
        // main thread the value arrives after this observer is attached.
        viewModel.streetsLiveData.observe(
            lifecycleOwner,
            ResponseObserver(StreetsResultCallback())
        )

        // Load the segments from the server
        if (viewModel.segmentsLiveData.value?.data?.segments == null) {
            // Segments are refetched only when none are held; otherwise the existing LiveData and
            // its value are kept.
            viewModel.apply {
                segmentsLiveData = MutableLiveData()
                MHApplication.networkManager.enqueue(
                    SegmentsRequest(
                        activity,
                        SegmentsListener()
                    )
                )
            }
        }

        // When segments are already held, LiveData hands the latest value to this new observer
        // once the owner is active, so SegmentsResultCallback can run again without a request.
        viewModel.segmentsLiveData.observe(
            lifecycleOwner,
            ResponseObserver(SegmentsResultCallback())
        )
    }

    /**
     * Marks the pager dots before the given step. Step1 is always marked done and Step2 follows
     * the foreground location permission; for Step4, Step3 also follows the background permission.
     * Any other step gets only the Step1 mark.
     */
    fun prepareStep(step: PagerStep?) {
        view.setStep(PagerStep.Step1, true)
        when (step) {
            PagerStep.Step3 -> {
                view.setStep(PagerStep.Step2, LocationPermissions.hasForegroundLocationPermissions(activity))
            }

            PagerStep.Step4 -> {
                view.setStep(PagerStep.Step3, LocationPermissions.hasBackgroundLocationPermission(activity))
                view.setStep(PagerStep.Step2, LocationPermissions.hasForegroundLocationPermissions(activity))
            }

            else -> {
                // no op
            }
        }
    }

    /**
     * Reacts to every step change: it navigates to the step's fragment, sets the button and link
     * text, records confirmations and animates the header.
     */
    inner class StepObserver : Observer<PagerStep?> {
        override fun onChanged(step: PagerStep?) {
            if (step == PagerStep.Step3) {
                val prefs: SharedPreferences = activity.getSharedPreferences(
                    activity.resources.getString(R.string.prefs_file),
                    Context.MODE_PRIVATE
                )
                // The flag is set when continue was pressed at Step3 in onClick. Returning to
                // Step3 then marks the dots from the current permissions and moves on without
                // waiting for another click.
                val alwaysContinue = prefs.getBoolean(PrefKeys.alwaysLocationContinueKey, false)
                if (alwaysContinue) {
                    view.setStep(
                        PagerStep.Step3,
                        LocationPermissions.hasBackgroundLocationPermission(activity)
                    )
                    view.setStep(
                        PagerStep.Step2,
                        LocationPermissions.hasForegroundLocationPermissions(activity)
                    )
                    view.setStep(
                        PagerStep.Step1,
                        true
                    )
                    // On Android 13 (TIRAMISU) and later the notification step follows; earlier
                    // versions finish by loading data. The nested saveStep sets stepLiveData
                    // inside this callback, while the rest of this call still runs for Step3.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        viewModel.saveStep(activity, PagerStep.Step4)
                    } else {
                        view.showLoading()
                        loadData()
                    }
                }
            }

            when (step) {
                PagerStep.Step1 -> {
                    view.navigateTo(R.id.action_to_terms_of_use)
                    view.setButtonLabel(activity.getString(R.string.onboarding_terms_button))
                    // The terms button starts disabled; LoadingObserver enables it when
                    // loadingLiveData becomes true.
                    view.disableButton()
                }

                PagerStep.Step2 -> {
                    view.navigateTo(R.id.action_to_ask_location)
                    view.setButtonLabel(activity.getString(R.string.onboarding_location_button))
                    // Reaching Step2 or Step3 implies the terms were accepted at Step1, so both
                    // branches record it.
                    PrefKeys.setTermsConfirmed(activity)
                    view.setLinkText(activity.getString(R.string.onboarding_location_link))
                }

                PagerStep.Step3 -> {
                    view.navigateTo(R.id.action_to_allowed_location_always)
                    view.setButtonLabel(activity.getString(R.string.onboarding_location_button))
                    PrefKeys.setTermsConfirmed(activity)
                    view.setLinkText(activity.getString(R.string.onboarding_location_link))
                }

                PagerStep.Step4 -> {
                    view.navigateTo(R.id.action_to_notification_permission)
                    view.setButtonLabel(activity.getString(R.string.onboarding_notification_button))
                    // Entering Step4 stores the notification confirmation with commit, which
                    // writes synchronously before the link text is set.
                    activity.getSharedPreferences(
                        activity.resources.getString(R.string.prefs_file),
                        Context.MODE_PRIVATE
                    ).edit().putBoolean(PrefKeys.notificationConfirmedKey, true).commit()
                    view.setLinkText(activity.getString(R.string.onboarding_notification_link))
                }

                else -> {}
            }

            // A null step does nothing here. Step0 hides the pager dots, and every later step
            // animates them from a coroutine on the main dispatcher.
            step?.let {
                if (step != PagerStep.Step0) {
                    CoroutineScope(Dispatchers.Main).launch {
                        view.showStepCoroutine(step)
                    }
                } else {
                    (view.binding.headerView as PagerDots).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Maps the loading state to the continue button: true applies the enabled style and false
     * disables it.
     */
    inner class LoadingObserver : Observer<Boolean> {
        override fun onChanged(loading: Boolean) {
            when (loading) {
                true -> {
                    (view.binding.rightView as BlueButton).applyEnabledStyle()
                }

                false -> {
                    view.disableButton()
                }
            }
        }
    }

    inner class StreetsResultCallback : ResponseObserver.ResponseCallback<Any?> {
        override fun onSuccess(dataSource: Any?) {
            val streets: StreetsFromServerData = dataSource as StreetsFromServerData
            // Persists the downloaded streets through SegmentSync; onboarding continues only on
            // the segments result.
            SegmentSync.saveStreets(activity, streets)
        }

        override fun onError(dataSource: Any?) {
            val error: StreetsFromServerData? = dataSource as StreetsFromServerData?
        }
    }

    /**
     * Seeds offline data from bundled assets: silent pushes go into the database and user segments
     * into preferences, then the main screen opens. It runs on the plain Thread started by
     * SaveSegmentsTask.
     */
    inner class SilentPushLoader : Runnable {
        override fun run() {
            //  load initial push from assets
            val silentPushList =
                Gson().fromJson(
                    readAsset("SilentPushList.txt"),
                    SilentPushListData::class.java
                )
            // Only the first pushes, up to four, get the current time: a list of 2 stamps indices
            // 0 and 1, and a list of 10 stamps 0 to 3.
            for (i in 0 until min(
                4,
                silentPushList.pushList.size
            )) {
                silentPushList.pushList[i].time = DateFormats.formatNow("yyyy-MM-dd'T'HH:mm:ss")
            }
            MHApplication.database.silentPushDao().insertAll(silentPushList.pushList)

            //  load initial user segments from assets
            val userSegmentList =
                Gson().fromJson(
                    readAsset("userSegmentList.txt"),
                    UserSegmentList::class.java
                )
            for (us in userSegmentList.userSegmentList) {
                PrefKeys.addSegment(activity, us)
            }

            // Called last, so the seeded pushes and segments are stored before the main screen
            // opens.
            view.openMainScreen()
        }
    }

    /**
     * Writes the segments off the main thread in doInBackground, then picks the next screen in
     * onPostExecute on the main thread.
     */
    inner class SaveSegmentsTask :
        AsyncTask<SegmentsData, Void?, Void?>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg segmentsData: SegmentsData): Void? {
            // Only the first vararg is used, since execute is given a single SegmentsData.
            val segmentsData = segmentsData[0]
            SegmentSync.saveSegments(activity, segmentsData)
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            // When offline, the asset seeding runs first and opens the main screen itself; when
            // online, the main screen opens directly.
            if (MHApplication.isOffline()) {
                val silentPushLoader = SilentPushLoader()
                Thread(silentPushLoader).start()
            } else {
                view.openMainScreen()
            }
        }
    }

    /**
     * Success ends onboarding. It persists the install id, schedules the location watchdog and
     * starts tracking, then saves the segments, which leads to the main screen.
     */
    inner class SegmentsResultCallback : ResponseObserver.ResponseCallback<Any?> {
        override fun onSuccess(dataSource: Any?) {
            val segments: SegmentsData = dataSource as SegmentsData

            // Skipped when installId is null; after loadData it holds the generated UUID.
            viewModel.installId?.let { installId ->
                // Store the installation id in the shared preferences
                val prefs: SharedPreferences = activity.getSharedPreferences(
                    activity.resources.getString(R.string.prefs_file),
                    Context.MODE_PRIVATE
                )
                val editor: SharedPreferences.Editor = prefs.edit()
                editor.putString(PrefKeys.uuidKey, installId)
                editor.commit()
            }

            // enqueue the watchdog
            LocationWatchdogWorker.enqueueWatchdog(activity.applicationContext)

            // start the tracking
            val triggerAt = SystemClock.elapsedRealtime() + 5000
            // triggerAt is 5000 ms after the current elapsedRealtime, so a reading of 120000
            // becomes 125000; GPS tracking starts right after.
            LocationTracking.startLocationTracking(activity, AlarmManager.RTC_WAKEUP, triggerAt)
            LocationTracking.startGpsTracking(activity)

            // Save the segments as a background task
            SaveSegmentsTask()
                .execute(segments)
        }

        /**
         * On failure the loader gives way to the content, and the nav graph shows the error
         * destination with the message passed under "errorMsg".
         */
        override fun onError(dataSource: Any?) {
            // Hide the loader
            (view.binding.footerView as LoadingAnimationView).hideLoading()

            // Show the content
            view.showContent()

            // Open the error screen instead of the main screen
            val errorMsg = activity.getString(R.string.onboarding_segments_error)
            val navController: NavController = Navigation.findNavController(view, R.id.onboarding_host_fragment)
            val bundle = Bundle()
            bundle.putString("errorMsg", errorMsg)
            navController.navigate(R.id.action_to_error, bundle)
        }
    }

    /**
     * Handles the location permission answer at Step2 and Step3, whether it comes from the
     * permission request or from openLink's skip.
     */
    inner class PermissionResultCallback : LocationPermissions.PermissionCallback {
        override fun onGranted() {
            view.showContent()
            val step = viewModel.stepLiveData.value
            when (step) {
                PagerStep.Step2 -> {
                    // From Android 12 (S) a Step2 grant moves on to Step3 for background location;
                    // on earlier versions a grant finishes via loadData. Step3 follows the same
                    // pattern with Android 13 and the notification step.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        view.setStep(PagerStep.Step2, true)
                        viewModel.saveStep(activity, PagerStep.Step3)
                    } else {
                        // continue the process
                        view.showLoading()
                        loadData()
                    }
                }

                PagerStep.Step3 -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        view.setStep(PagerStep.Step3, true)
                        viewModel.saveStep(activity, PagerStep.Step4)
                    } else {
                        // continue the process
                        view.showLoading()
                        loadData()
                    }
                }

                else -> {
                    // no op
                }
            }
        }

        /**
         * On Android 13 and later a denial jumps to the notification step and marks the refused
         * dots, and a Step2 denial also marks Step3 as not done. On earlier versions the dot is
         * marked and onboarding finishes via loadData.
         */
        override fun onDenied() {
            view.showContent()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val step = viewModel.stepLiveData.value
                when (step) {
                    PagerStep.Step2 -> {
                        view.setStep(PagerStep.Step2, false)
                        view.setStep(PagerStep.Step3, false)
                        viewModel.saveStep(activity, PagerStep.Step4)
                    }

                    PagerStep.Step3 -> {
                        view.setStep(PagerStep.Step3, false)
                        viewModel.saveStep(activity, PagerStep.Step4)
                    }

                    else -> {
                        // no op
                    }
                }
            } else {
                val step = viewModel.stepLiveData.value
                when (step) {
                    PagerStep.Step2 -> {
                        view.setStep(PagerStep.Step2, false)
                    }

                    PagerStep.Step3 -> {
                        view.setStep(PagerStep.Step3, false)
                    }

                    else -> {
                        // no op
                    }
                }
                view.showLoading()
                loadData()
            }
        }

        override fun requestPermissions(permissions: Array<String>, requestCode: Int) {
            // Delegates the request to the activity.
            view.requestPermissions(permissions, requestCode)
        }
    }

    /**
     * The continue button: Step0 and Step1 move on, Step2 and Step3 ask for the location
     * permission (the Step3 click is recorded), Step4 asks for notifications.
     */
    fun onClick() {
        when (viewModel.stepLiveData.value) {
            PagerStep.Step0 -> viewModel.saveStep(activity, PagerStep.Step1)
            PagerStep.Step1 -> viewModel.saveStep(activity, PagerStep.Step2)
            PagerStep.Step2 -> LocationPermissions.requestLocationPermissions(PermissionResultCallback(), activity)
            PagerStep.Step3 -> {
                // apply writes asynchronously; StepObserver checks this flag whenever Step3 is
                // shown again.
                activity.getSharedPreferences(activity.resources.getString(R.string.prefs_file), Context.MODE_PRIVATE)
                    .edit().putBoolean(PrefKeys.alwaysLocationContinueKey, true).apply()
                LocationPermissions.requestLocationPermissions(PermissionResultCallback(), activity)
            }
            PagerStep.Step4 -> view.onContinue()
            else -> {}
        }
    }

    /**
     * The link under the button skips the current permission step: location at Step2 and Step3,
     * notifications at Step4.
     */
    fun openLink() {
        when (viewModel.stepLiveData.value) {
            PagerStep.Step2, PagerStep.Step3 -> PermissionResultCallback().onDenied()
            PagerStep.Step4 -> view.onClose()
            else -> {}
        }
    }

    /**
     * Reads a whole asset as UTF-8 text; use closes the reader, and with it the stream, even when
     * reading throws.
     */
    fun readAsset(assetName: String): String {
        val inputStream =
            activity.assets.open(assetName)
        val bufferedReader =
            BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), DEFAULT_BUFFER_SIZE)
        return bufferedReader.use { it.readText() }
    }
}
