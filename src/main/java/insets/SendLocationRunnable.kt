package insets

import app.util2.DateFormats
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.data.register_location.OfflineLocation
import com.priribex.meserhadash.location.LocationService

/**
 * Offline and debug builds: keeps a sent location, with its radius and the service's trigger, for
 * the offline location map. [kind] 0 is the only kind.
 */
class SendLocationRunnable(
    private val service: LocationService,
    private val latitude: Double?,
    private val longitude: Double?,
    private val radius: Int?,
    private val kind: Int,
) : Runnable {
    override fun run() {
        MHApplication.database.offlineLocationDao().insert(
            OfflineLocation(DateFormats.formatNow("dd/MM/yyyy HH:mm:ss"), latitude, longitude, radius, service.lastType)
        )
    }
}
