/*
 * Hosts the navigation screen: it inflates NavigationScreenBinding, connects the navigation view
 * to the NavController, and shows or stacks the shabat and sleep bars depending on the current
 * fragment and MainViewModel flags. Intents with an "alert" parcel or an "update_segment" string
 * are routed into the view model, at creation in onCreate and later in onNewIntent. Network
 * changes are watched from onStart to onStop through ConnectivityWatcher's callback and
 * airplane-mode receiver, and a banner shows when there is no connection. Outside debug builds it
 * checks Play in-app updates, and a cancelled immediate update finishes the activity.
 */
package com.priribex.meserhadash.ui.main

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.silent_push.SilentPushData
import com.priribex.meserhadash.location.LocationPermissions
import com.priribex.meserhadash.location.LocationTracking
import com.priribex.meserhadash.notifications.PushyNotificationsManager
import com.priribex.meserhadash.ui.alert.AlertDisplayActivity
import alert.ClickDispatcher
import app.binding.NavigationScreenBinding
import app.ui.ActionListener
import app.ui.LocalizedActivity
import app.ui.MainViewModel
import androidx.navigation.Navigation
import network.ConnectivityWatcher
import app.util2.FirebaseAnalyticsManager
import app.util2.PrefKeys

class MainActivity : LocalizedActivity(), ActionListener {
    lateinit var viewModel: MainViewModel
    lateinit var binding: NavigationScreenBinding
    /**
     * Bundle key for the ordinal of the selected NavigationView.NavigationType; written in
     * onSaveInstanceState and read back in onCreate.
     */
    val NAVIGATION_KEY = "navigationButton"

    /**
     * Lazy, so the AppUpdateManager is only created on first use; both uses are behind the
     * non-debug check, so debug builds never create it.
     */
    val appUpdateManagerLazy: Lazy<AppUpdateManager> = lazy { AppUpdateManagerFactory.create(this) }

    /**
     * Assigned in onCreate, which runs before onStart registers its callback and receiver, so
     * onStart and onStop can rely on it.
     */
    lateinit var networkMonitor: ConnectivityWatcher

    override fun showHomePage() {
        binding.navigationView.select(binding.navigationView.getButtonFor(NavigationView.NavigationType.HomePage))

    }

    override fun hideLoading() {
        binding.loadingView.hideLoading()
    }

    override fun showLoading() {
        binding.loadingView.showLoading()
    }

    override fun showSettings() {
        binding.navigationView.select(binding.navigationView.getButtonFor(NavigationView.NavigationType.Setting))
    }

    companion object {
        /**
         * Shared by both update flows (onCreate and onResume), so onActivityResult treats a cancel
         * from either one the same way.
         */
        const val REQUEST_CODE = 123
        const val MOVE_TO_LANGUAGE_SETTING_EXTRA = "moveToLanguageSetting"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled immediate update closes the activity; other result codes or request codes
        // are passed to super only.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CANCELED) {
            finish()
        }
    }

    override fun onBackPressed() {
        // Back presses are ignored while the loading view is anything other than GONE (VISIBLE or
        // INVISIBLE).
        if ((binding.loadingView?.visibility ?: View.GONE) == View.GONE) {
            super.onBackPressed()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[MainViewModel::class.java]
        binding= NavigationScreenBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        // Created here rather than in onStart, so the same watcher instance is registered in
        // onStart and unregistered in onStop.
        networkMonitor = ConnectivityWatcher(this, ActivityCallbacks())
        // Pad the root layout for the system bars
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        binding.navigationView.setOnClickNavigationListener(NavigationListener())
        // A null name is not in showSectionsFor's list, so every bar starts hidden until a
        // fragment name is known.
        showSectionsFor(null)
        // Tapping the shabbat bar's title turns shabbat mode off.
        binding.topBarBinding.titleText.setOnClickListener(ClickDispatcher(this, 3))

            // Get passed data
        val pushAlert = intent?.getParcelableExtra<SilentPushData>("alert")
        val pushSegment = intent?.getStringExtra("update_segment")
        PushyNotificationsManager.startPushyService(this)
        val moveToLanguageSetting = intent?.getBooleanExtra(MOVE_TO_LANGUAGE_SETTING_EXTRA, false)
            // Only the first matching branch runs: an alert extra wins over a segment, saved state
            // and the language flag, so a recreated activity whose intent still has an alert does
            // not restore its saved tab.
            when {
                pushAlert != null -> viewModel.silentPush = pushAlert
                pushSegment != null -> viewModel.selectedSegmentId = pushSegment
                savedInstanceState != null -> {
                    val selectedTabIndex =
                        savedInstanceState.getInt(NAVIGATION_KEY, 0)
                    // The saved ordinal indexes values() directly; it matches only while the enum
                    // order stays the same, and an out-of-range number would throw.
                    binding.navigationView.selected =  NavigationView.NavigationType.values()[selectedTabIndex]
                }
                // moveToLanguageSetting is Boolean? (the intent may be null), so == true treats
                // null as false.
                moveToLanguageSetting==true->{
                    showSettings()
                    Navigation.findNavController(this, R.id.host_fragment).navigate(R.id.nav_language, null)
                }
            }


        // Update check runs only in non-debug builds; it starts a flow only when an update is
        // available and the immediate type is allowed.
        if (MHApplication.isDebug().not())
            appUpdateManagerLazy.value.appUpdateInfo
                .addOnSuccessListener { info ->
                    if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(
                            AppUpdateType.IMMEDIATE
                        )
                    ) {
                        // The result comes back to onActivityResult under REQUEST_CODE.
                        appUpdateManagerLazy.value.startUpdateFlowForResult(
                            info,
                            AppUpdateType.IMMEDIATE,
                            this,
                            REQUEST_CODE
                        )
                    }
                }
                .addOnFailureListener { exception ->
                    exception.printStackTrace()
                }

        viewModel.loadSettings(this)
        // Each flag change recomputes the bars for whatever fragment is shown, using the same
        // lookup as onResume.
        viewModel.shabatActiveData.observe(this) { showSectionsFor(getCurrentFragmentName()) }
        viewModel.sleepActiveData.observe(this) { showSectionsFor(getCurrentFragmentName()) }
        viewModel.sleepTimeTextData.observe(this) { text -> binding.bottomBarBinding.titleText.text = text }
        // Sets the banner once at start; the listed code calls it nowhere else.
        updateNetworkBanner()
    }
    override fun onStop() {
        super.onStop()
        // The callback and receiver are registered in onStart, so each start is paired with this
        // stop. Errors are swallowed so that unregistering something that is not registered does
        // not crash onStop.
        try {
            networkMonitor.connectivityManager.unregisterNetworkCallback(networkMonitor.networkCallback)
        } catch (_: Exception) {
        }
        try {
            networkMonitor.activity.unregisterReceiver(networkMonitor.airplaneModeReceiver)
        } catch (_: Exception) {
        }

    }

    /**
     * Handles an alert or a segment update passed in a new intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        val pushAlert = intent?.getParcelableExtra<SilentPushData>("alert")
        val pushSegment = intent?.getStringExtra("update_segment")
        when {
            pushAlert != null -> {

                // The alert is kept in the view model and handed to AlertDisplayActivity under the
                // extra key "selsected_alert".
                viewModel.pendingPush = pushAlert
                val alertIntent = Intent(this, AlertDisplayActivity::class.java)
                alertIntent.putExtra("selsected_alert", viewModel.pendingPush)
                // The analytics event is sent before the alert screen starts; null fields are sent
                // as empty strings, so every parameter is always present.
                FirebaseAnalyticsManager.getInstance().AnalyticsEvent(getString(R.string.pushEvent)).apply {
                    putParam(getString(R.string.pushEvent_Time), (pushAlert.time ?: "").toString())
                    putParam(getString(R.string.pushEvent_ID), (pushAlert.id))
                    putParam(getString(R.string.pushEvent_Type), pushAlert.type ?: "")
                    putParam(getString(R.string.pushEvent_ThreatId), pushAlert.threatId ?: "")
                    putParam(
                        getString(R.string.pushEvent_ForYourLocation),
                        pushAlert.isForYourLocation ?: ""
                    )
                    // The last stored coordinates from preferences are converted with toString,
                    // not the alert's own position.
                    putParam(
                        getString(R.string.pushEvent_Longitude),
                        PrefKeys.getLastLocationLongitude(applicationContext).toString()
                    )
                    putParam(
                        getString(R.string.pushEvent_Langitude),
                        PrefKeys.getLastLocationLatitude(applicationContext).toString()
                    )
                    putParam(
                        getString(R.string.pushEvent_AlertTitle),
                        pushAlert.alertTitle ?: ""
                    )
                    putParam(
                        getString(R.string.pushEvent_SenderType),
                        pushAlert.senderType ?: ""
                    )
                    putParam(
                        getString(R.string.pushEvent_SegmentsId),
                        pushAlert.segmentsId ?: ""
                    )
                    sendEvent()
                }

                startActivity(alertIntent)
            }
            // A segment update stores the id and switches to the home tab; an intent with neither
            // extra changes nothing.
            pushSegment != null -> {
                viewModel.selectedSegmentId = pushSegment
                showHomePage()
            }
        }
    }



    override fun onResume() {
        super.onResume()
        // Flags may have changed while paused, so the bars are recomputed from the fragment
        // currently shown.
        showSectionsFor(getCurrentFragmentName())
        if (MHApplication.isDebug().not()) {
            // Check for an ongoing update
            appUpdateManagerLazy.value.appUpdateInfo
                .addOnSuccessListener { info ->
                    if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        appUpdateManagerLazy.value.startUpdateFlowForResult(
                            info,
                            AppUpdateType.IMMEDIATE,
                            this,
                            REQUEST_CODE
                        )
                    }
                }
        }
       this.getSharedPreferences(getString(R.string.sharedPreferenceName), MODE_PRIVATE).apply {
           // Permission state stored at the last resume; the default of true means the very first
           // resume never counts as a newly granted permission.
           val locationPermissionOnPause =
               getBoolean(PrefKeys.locationPermissionKey, true)
           // "Granted" here requires both foreground location permission and location services
           // being on.
           var locationPermissionOnResume = LocationPermissions.hasForegroundLocationPermissions(this@MainActivity)&&
                   LocationTracking.isLocationEnabled(this@MainActivity)
           // Stored before acting, so the next onResume compares against this resume's value.
           PrefKeys.setLocationPermission(
               this@MainActivity,
               locationPermissionOnResume
           )
           if (locationPermissionOnResume)
               LocationTracking.startGpsTracking(this@MainActivity)
           // Only a false-to-true change triggers this, for example permission denied at the last
           // resume and granted in system settings now: tracking starts with a deadline 5000 ms
           // past elapsedRealtime, then the activity is recreated.
           if (!locationPermissionOnPause && locationPermissionOnResume) {
               LocationTracking.startLocationTracking(this@MainActivity, 0, SystemClock.elapsedRealtime() + 5000L)
               // After recreate the stored value is already true, so the next onResume does not
               // enter this branch again.
               recreate()
           }
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(
            NAVIGATION_KEY,
            binding.navigationView.selected.ordinal
        )
    }

    override fun onStart() {
        super.onStart()

// Create a NetworkRequest object with the desired network types and capabilities
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) // Requires Internet capability
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI) // Wi-Fi transport
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR) // Cellular data transport
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET) // Ethernet transport
            .build()
        // NetworkRequest transports are OR'd, so the callback covers Wi-Fi, cellular or Ethernet
        // networks with internet; onStop unregisters it.
        networkMonitor.connectivityManager.registerNetworkCallback(request, networkMonitor.networkCallback)

        // System broadcast for airplane mode changes; registered on every start and unregistered
        // in onStop.
        val filter = IntentFilter("android.intent.action.AIRPLANE_MODE")
        networkMonitor.activity.registerReceiver(networkMonitor.airplaneModeReceiver, filter)
    }
    /**
     * Passed to ConnectivityWatcher so it can reach this activity instance.
     */
    inner class ActivityCallbacks {
        fun getActivity(): MainActivity = this@MainActivity
    }


    fun getCurrentFragmentName(): String? {

        // Simple class name of the first fragment inside the nav host; null when the host or its
        // children are missing, which showSectionsFor treats as "hide everything".
        return supportFragmentManager.findFragmentById(R.id.host_fragment)
            ?.childFragmentManager?.fragments?.firstOrNull()?.javaClass?.simpleName
    }

    // NETWORK HELPERS
    fun updateNetworkBanner() {
        // Runs 2000 ms later; online means the active network has a Wi-Fi, cellular or Ethernet
        // transport, and no active network (null caps) counts as offline.
        binding.networkBanner.postDelayed({
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val caps = cm.getNetworkCapabilities(cm.activeNetwork)
            val online = caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true || caps?.hasTransport(
                NetworkCapabilities.TRANSPORT_CELLULAR
            ) == true || caps?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
            binding.networkBanner?.apply {
                if (online) {
                    // Visibility and toggleStateData change only when the state flips, so
                    // observers see one value per change, not one per check.
                    if (visibility != View.GONE) {
                        visibility = View.GONE
                        viewModel.toggleStateData.value = false
                    }

                } else {
                    if (visibility != View.VISIBLE) {
                        visibility = View.VISIBLE
                        viewModel.toggleStateData.value = true
                    }
                }
            }
        },2000)

    }

    // NAVIGATION
    inner class NavigationListener : NavigationView.OnNavigationTypeListener {
        override fun onNavigationTypeSelected(navigationType: NavigationView.NavigationType) {
            // Any tab selection resets selectedIndex to -1 before navigating.
            viewModel.selectedIndex = -1
            when (navigationType) {
                NavigationView.NavigationType.HomePage -> {
                    Navigation.findNavController(this@MainActivity, R.id.host_fragment).navigate(R.id.nav_home, null)
                    // The destination's name is passed directly instead of read with
                    // getCurrentFragmentName, so the bars match the tab just chosen.
                    showSectionsFor("HomePageFragment")
                }
                NavigationView.NavigationType.Alerts -> {
                    Navigation.findNavController(this@MainActivity, R.id.host_fragment).navigate(R.id.nav_alert, null)
                    showSectionsFor("AlertsFragment")
                }
                NavigationView.NavigationType.Portal -> {
                    Navigation.findNavController(this@MainActivity, R.id.host_fragment).navigate(R.id.nav_portal, null)
                    showSectionsFor("PortalFragment")
                }
                NavigationView.NavigationType.Contact -> {
                    Navigation.findNavController(this@MainActivity, R.id.host_fragment).navigate(R.id.nav_contact, null)
                    showSectionsFor("ContactFragment")
                }
                NavigationView.NavigationType.Setting -> {
                    Navigation.findNavController(this@MainActivity, R.id.host_fragment).navigate(R.id.nav_settings, null)
                    showSectionsFor("SettingsFragment")
                }
            }
        }

    }

    // SHOW VIEWS
    fun showSectionsFor(fragmentName:String?) {
        // Only the home and alerts screens show the bars; every other name, or null, hides all
        // four views and returns.
        val fragmentTypesList = listOf("HomePageFragment", "AlertsFragment")
        if (fragmentName !in fragmentTypesList) {
            binding.topBarBinding.rootLayout.visibility = View.GONE
            binding.bottomView.visibility = View.GONE
            binding.bottomBarBinding.rootLayout.visibility = View.GONE
            binding.footerView.visibility = View.GONE
            return
        }

        // Define each bottom section: container, indicator, visibility
        var indicatorViewId = binding.navigationView.id
        // Order matters: the sleep bar stacks nearest the navigation view, the shabat bar above
        // it. With both on: bottom bar above navigation, footer above it, top bar above footer,
        // bottomView above top bar; with sleep off, the top bar sits directly on the navigation
        // view.
        val sections = listOf(
            Triple(
                binding.bottomBarBinding.rootLayout,
                binding.footerView,
                viewModel.sleepActiveData.value == true
            ),
            Triple(
                binding.topBarBinding.rootLayout,
                binding.bottomView,
                viewModel.shabatActiveData.value == true
            )
        )

        // Configure visibility
        sections.forEach { (container, indicator, visible) ->
            if (visible) {
                container.visibility = View.VISIBLE
                indicator.visibility = View.VISIBLE
                (container.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Layout params are changed and then set back, so the view picks up the new
                    // constraint.
                    bottomToTop = indicatorViewId
                }.let { container.layoutParams = it }
                indicatorViewId =  container.id
                (indicator.layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomToTop = indicatorViewId
                }.let { indicator.layoutParams = it }
                indicatorViewId = indicator.id
            }  else {
                // A hidden section leaves the anchor unchanged, so the next visible section
                // attaches where this one would have been.
                container.visibility = View.GONE
                indicator.visibility = View.GONE
            }
        }
    }

}
