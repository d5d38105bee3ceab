package app.volume

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util2.AlertSettings.MuteDuration
import app.util2.AlertSettings.VolumeArea

/**
 * Shared by the alert sounds screen and its pop-ups: the area whose sound is being chosen, and the
 * mute length picked for the areas of interest.
 */
class VolumeViewModel : ViewModel() {
    @JvmField
    var selectedArea: VolumeArea? = null

    private val muteDuration = MutableLiveData<MuteDuration>()
    val state: LiveData<MuteDuration> = muteDuration

    /**
     * Posted, so VolumeStateObserver runs after the caller has stored the new volume level.
     */
    fun setMuteDuration(duration: MuteDuration) {
        muteDuration.postValue(duration)
    }
}
