/*
 * Holds the areas screen's polygon bookkeeping in a ViewModel: the count of polygons still
 * expected and the received polygons keyed by segment id.
 */
package areas

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priribex.meserhadash.data.maps.AreasOfInterestMapData

class AreasViewModel : ViewModel() {
    private var processed: MutableLiveData<Boolean?>? = null

    /**
     * Number of areas whose polygon is still expected
     */
    var pendingCount = 0
    val polygonsById = HashMap<String?, AreasOfInterestMapData?>()

    init {
        processed = MutableLiveData<Boolean?>()
    }
}
