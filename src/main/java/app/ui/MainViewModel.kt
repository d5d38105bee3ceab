/*
 * Holds the state behind the main screen: map caches, the list of saved segments, pushes grouped
 * by segment, and the shabbat and sleep settings mirrored into LiveData. loadPolygon hands a fresh
 * LiveData to a queued network request, which delivers the result into it. observeSegments builds
 * the segment list once from the saved segment ids, and database observers append rows to it
 * through SegmentObserver; removeSegmentsObserver clears it so the next call rebuilds it. The
 * settings setters write SharedPreferences before publishing the new values, and
 * SegmentPushObserver regroups each push list into pushesBySegment.
 */
package app.ui

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.polygon.PolygonBySegmentRequest
import app.util2.PrefKeys.PrefsAccess
import app.util2.SleepPrefs
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.data.MHDataWrapper
import com.priribex.meserhadash.data.get_instructions.GetInstructionsData
import com.priribex.meserhadash.data.get_poligon.GetPolygonBySegmentIdParam
import com.priribex.meserhadash.data.get_poligon.GetPolygonData
import com.priribex.meserhadash.data.maps.HistoryAlertsMapData
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.data.silent_push.SilentPushData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainViewModel : ViewModel() {
    val areaNames = HashMap<String, String>()
    /**
     * Replaced on every loadPolygon call. Reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var polygonResult: MutableLiveData<MHDataWrapper<GetPolygonData>>
    val polygonCache = HashMap<String, ArrayList<ArrayList<ArrayList<Double>>>>()

    val historyAlertsCache = HashMap<String, HistoryAlertsMapData>()

    val polygonPoints: ArrayList<ArrayList<ArrayList<ArrayList<Double>>>> = ArrayList()
    val mapPolygons = LinkedHashMap<Any,Any>()

    val mapMarkers =  LinkedHashMap<Any, Any>()


    /**
     * Starts at -1, which is below any valid list index.
     */
    @JvmField var selectedIndex = -1
    var segments: MutableLiveData<ArrayList<Segment>>? = null
    @JvmField var pendingPush: SilentPushData? = null
    var selectedSegmentId: String? = null
    var silentPush: SilentPushData? = null

    var pushes: LiveData<List<SilentPushData>>? = null
    var segmentIds: List<String>? = null
    /**
     * Filled by SegmentPushObserver with one entry per segment id.
     */
    var pushesBySegment = MutableLiveData<HashMap<String, List<SilentPushData>>>()

    private val shabatActive = MutableLiveData<Boolean>()
    val shabatActiveData: MutableLiveData<Boolean> = shabatActive

    private val toggleState = MutableLiveData<Boolean>()
    val toggleStateData: MutableLiveData<Boolean> = toggleState

    private val sleepActive = MutableLiveData<Boolean>()
    val sleepActiveData: MutableLiveData<Boolean> = sleepActive

    private val sleepTimeText = MutableLiveData<String>()
    val sleepTimeTextData: MutableLiveData<String> = sleepTimeText


    val instructionsByKey = HashMap<String, MutableLiveData<MHDataWrapper<GetInstructionsData>>>()

    /**
     * Each call creates a new LiveData and overwrites polygonResult, so earlier callers keep the
     * instance they were given, and only the latest one stays reachable through the field.
     */
    fun loadPolygon(segment: String): MutableLiveData<MHDataWrapper<GetPolygonData>> {
        polygonResult =
            MutableLiveData<MHDataWrapper<GetPolygonData>>()
        val param = GetPolygonBySegmentIdParam(segment)
       MHApplication.networkManager.enqueue(PolygonBySegmentRequest(param, polygonResult))

        return polygonResult
    }



    fun observeSegments(
        context: Context,
        owner: LifecycleOwner
    ): MutableLiveData<ArrayList<Segment>>? {
        // The list is built only once. Later calls return the same LiveData until
        // removeSegmentsObserver clears it. With saved ids ["a","b"], two database observers are
        // attached, each bound to owner's lifecycle.
        if (segments == null) {
            segments = MutableLiveData<ArrayList<Segment>>()
            segmentIds = PrefsAccess.getSegmentList(context)
            // Set synchronously before any observer fires, so SegmentObserver finds a non-null
            // list to append to; otherwise its null check would drop every segment.
            segments?.value = ArrayList()
            segmentIds?.forEach { s ->
                  MHApplication.database.segmentDao().observeById(s).observe(owner, SegmentObserver())
            }
        }
        return segments
    }

    /**
     * Nulling the field makes the next observeSegments call rebuild the list and attach new
     * database observers.
     */
    fun removeSegmentsObserver(owner: LifecycleOwner) {
        segments?.removeObservers(owner)
        segments = null
    }

    fun loadSettings(context: Context) {
        val prefs = app.util2.SleepPrefs.getPrefs(context)
        // Both flags default to false when the key is absent.
        shabatActive.value = prefs.getBoolean("shabat_active", false)
        sleepActive.value = prefs.getBoolean("sleep_active", false)
        // The text is only refreshed when sleep is active; otherwise it keeps its previous value.
        if (sleepActive.value == true) {
            val (hour, minute) = app.util2.SleepPrefs.getSleepTime(context)
            // For example, hour 7 and minute 5 give "07:05".
            sleepTimeText.value = String.format("%02d:%02d", hour, minute)
        }
    }

    /** Records the state of a toggle (the alerts screen's switch). */
    fun updateToggled(context: Context, toggled: Boolean) {
        // Only the in-memory value changes; unlike the other setters, nothing is written to
        // preferences.
        toggleState.value = toggled
    }

    fun setShabatActive(context: Context, active: Boolean) {
        val prefs = app.util2.SleepPrefs.getPrefs(context)
        // apply() writes asynchronously, while the LiveData updates immediately.
        prefs.edit().putBoolean("shabat_active", active).apply()
        shabatActive.value = active
    }

    /**
     * Turning sleep off also resets the stored sleep time to 1 and 0. A negative hour or minute
     * means the stored time from SleepPrefs.getSleepTime is shown. For example, active with 23 and
     * 30 stores those under the calculated keys and shows "23:30".
     */
    fun setSleepActive(context: Context, active: Boolean, hour: Int, minute: Int) {
        val prefs = app.util2.SleepPrefs.getPrefs(context)
        prefs.edit().apply {
            putBoolean("sleep_active", active)
            if (!active) {
                putInt("sleep_hour",  1)
                putInt("sleep_minute",  0)
            }
        }.apply()
        // עדכון הטקסט
        if (active) {
            if (hour>=0&&minute>=0){
                app.util2.SleepPrefs.getPrefs(context).edit().apply {
                    putInt("calculated_sleep_hour",  hour)
                    putInt("calculated_sleep_minute",  minute)
                }.apply()
                sleepTimeText.value = String.format("%02d:%02d", hour, minute)
            }else{
                val (sHour, sMinute) = app.util2.SleepPrefs.getSleepTime(context)
                sleepTimeText.value = String.format("%02d:%02d", sHour, sMinute)
            }
        } else {
            sleepTimeText.value = ""
        }
        // Set after the text, so observers of this flag already see the matching text.
        sleepActive.value = active
    }



    /**
     * Appends each non-null emitted segment, once, to the existing list in place, and only when
     * its id is among the saved segmentIds. An emission equal to a stored element is skipped by
     * contains.
     */
    private inner class SegmentObserver : Observer<Any?> {
        override fun onChanged(segment: Any?) {
            if (segment != null) {
                val segments = this@MainViewModel.segments?.value
                if (segments != null && !segments.contains(segment as Segment?)) {
                    if (segmentIds?.contains((segment as Segment).id) == true) {
                        segments.add(segment)
                        // Posts the same mutated list instance to the main thread.
                        this@MainViewModel.segments?.postValue(segments)
                    }
                }
            }
        }
    }

    fun updateReadAlerts(silentPushDataArray: ArrayList<SilentPushData>?) {
        // Runs on Dispatchers.IO so the database writes stay off the main thread. Each item is
        // flagged read and written back one at a time, and a null array does nothing.
        viewModelScope.launch(Dispatchers.IO) {
              silentPushDataArray?.forEach {
                  it.read=true
                  MHApplication.database.silentPushDao().update(it)
              }
        }
    }

    /**
     * Rebuilds the map from scratch on every emission, so every segment gets an entry, empty when
     * nothing matches. For example, segments a and b with pushes for a and a give {a:[p1,p2],
     * b:[]}; a null list gives all entries empty.
     */
    inner class SegmentPushObserver(val segments: ArrayList<Segment>) : Observer<Any?> {
        override fun onChanged(pushes: Any?) {
            val pushList = pushes as List<SilentPushData?>?
            val currentMap = HashMap<String, List<SilentPushData>>()

            for (segment in segments) {
                val segmentPushes = ArrayList<SilentPushData>()
                pushList?.forEach {
                    // A null element gives null here, which never matches the id, so the !! below
                    // only meets non-null pushes.
                    if (segment.id.equals(it?.segmentsId)) {
                        segmentPushes.add(it!!)
                    }
                }
                currentMap[segment.id] = segmentPushes

            }
            // postValue lets this run from any thread.
            pushesBySegment.postValue(currentMap)
        }
    }
}
