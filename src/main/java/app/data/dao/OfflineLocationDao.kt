/*
 * Declares storage access for offline locations: read them all, insert one, or delete several in
 * one call.
 */
package app.data.dao

import com.priribex.meserhadash.data.register_location.OfflineLocation

interface OfflineLocationDao {

    fun getAll(): ArrayList<OfflineLocation>

    fun insert(location: OfflineLocation)

    fun delete(vararg locations: OfflineLocation)
}
