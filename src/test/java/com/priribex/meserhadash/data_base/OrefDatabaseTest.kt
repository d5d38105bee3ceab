/*
 * Exercises the Room DAOs on the database MHApplication builds, calling each through onIo so
 * queries run off the main thread. One test shows segments replacing rows by id, ignoring unknown
 * ids and observing only rows with no parent. Another shows offline locations keyed by their time
 * string. The last hand-writes a version-8 SQLite file, reruns the application's start-up and
 * checks that the migrated database keeps the old rows. Each test leans on the instance
 * MHApplication holds at that moment.
 */
package com.priribex.meserhadash.data_base

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.RobolectricTestBase
import com.priribex.meserhadash.onIo
import com.priribex.meserhadash.data.register_location.OfflineLocation
import com.priribex.meserhadash.data.segments.Segment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The DAOs no other test reaches, through the database MHApplication builds, and the migration of a version-8 file. */
@RunWith(RobolectricTestRunner::class)
class OrefDatabaseTest : RobolectricTestBase() {
    /**
     * A getter, not a stored value, so after the migration test's onCreate it yields the rebuilt
     * database rather than the closed one.
     */
    private val db get() = MHApplication.database

    /**
     * Observes forever and idles the main looper up to 300 times with 10 ms pauses between them.
     * It returns the first value for which until holds, and that value may be null. Otherwise it
     * fails and shows the last value seen. The observer is removed in finally either way, so it
     * never outlives the call.
     */
    private fun <T> LiveData<T>.await(until: (T?) -> Boolean): T? {
        var value: T? = null
        val observer = Observer<T> { value = it }
        observeForever(observer)
        try {
            repeat(300) {
                shadowOf(Looper.getMainLooper()).idle()
                if (until(value)) return value
                Thread.sleep(10)
            }
            throw AssertionError("LiveData never got there; last: $value")
        } finally {
            removeObserver(observer)
        }
    }

    /**
     * A null parent sets isParent to true; every other column is fixed.
     */
    private fun segment(id: String, parent: String?, name: String) =
        Segment("area", id, parent == null, parent, name, "90", "90", null, "34.8", "32.1")

    @Test
    fun segmentsAreReplacedByIdAndOnlyTopLevelOnesObserved() {
        val dao = db.segmentDao()
        onIo { dao.insert(segment("s1", null, "North"), segment("s2", null, "South"), segment("s3", "s1", "North A")) }
        // s2 is inserted again: the row with the same id is replaced rather than rejected.
        onIo { dao.insert(segment("s2", null, "South renamed")) }
        assertEquals("South renamed", onIo { dao.getById("s2") }!!.name)
        // The absent id "x" is skipped; the result is sorted because its order is not asserted.
        assertEquals(listOf("s1", "s3"), onIo { dao.findByIds(listOf("s1", "s3", "x")) }.map { it.id }.sorted())
        // Only two ids are expected because s3 has parent s1 and is left out of the observed list.
        assertEquals(setOf("s1", "s2"), dao.observeAll().await { it?.size == 2 }!!.map { it.id }.toSet())
        onIo { dao.clear() }
        assertNull(onIo { dao.getById("s1") })
    }

    @Test
    fun offlineLocationsAreKeyedByTime() {
        val dao = db.offlineLocationDao()
        onIo { dao.insert(OfflineLocation("01/01/2024 10:00:00", 32.1, 34.8, 50, "gps")) }
        // Same time key as the first row, so this row replaces it and only the "net" type remains.
        onIo { dao.insert(OfflineLocation("01/01/2024 10:00:00", 1.0, 2.0, 3, "net")) }
        val all = onIo { dao.getAll() }
        assertEquals(listOf("net"), all.map { it.type })
        onIo { dao.delete(*all.toTypedArray()) }
        assertTrue(onIo { dao.getAll() }.isEmpty())
    }

    @Test
    fun aVersion8DatabaseMigratesKeepingItsRows() {
        val app = RuntimeEnvironment.getApplication()
        // Closes the live database before its file is deleted under it.
        MHApplication.database.close()
        app.deleteDatabase("alerts-database")
        // The databases directory may not exist yet in a fresh test sandbox, hence mkdirs.
        val file = app.getDatabasePath("alerts-database").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            execSQL("CREATE TABLE `Segment` (`area` TEXT, `id` TEXT NOT NULL, `isParent` INTEGER, `parent` TEXT, `name` TEXT, `sz` TEXT, `szSeconds` TEXT, `childs` TEXT, `centerX` TEXT, `centerY` TEXT, PRIMARY KEY(`id`))")
            execSQL("CREATE TABLE `SilentPushData` (`areaName` TEXT, `desc` TEXT, `id` TEXT NOT NULL, `instance` TEXT, `isForYourLocation` TEXT, `segmentsId` TEXT, `threatId` TEXT, `time` TEXT, `title` TEXT, `type` TEXT, `read` INTEGER, `timeToProtectedSpace` TEXT, PRIMARY KEY(`id`))")
            execSQL("CREATE TABLE `OfflineLocation` (`time` TEXT NOT NULL, `latitude` REAL, `longitude` REAL, `radius` INTEGER, `type` TEXT, PRIMARY KEY(`time`))")
            execSQL("CREATE TABLE `StreetsData` (`Id` INTEGER NOT NULL, `CityId` TEXT, `StreetName` TEXT, `STR_ARAB` TEXT, `STR_RUS` TEXT, `STR_ENG` TEXT, `ARAB_NAME` TEXT, `ENG_NAME` TEXT, `RUS_NAME` TEXT, `CityName` TEXT, PRIMARY KEY(`Id`))")
            execSQL("INSERT INTO Segment (area, id, isParent, name) VALUES (?, ?, ?, ?)", arrayOf<Any>("a", "s1", 1, "North"))
            execSQL("INSERT INTO SilentPushData (id, `desc`, type, `read`) VALUES (?, ?, ?, ?)", arrayOf<Any>("p1", "old", "0", 1))
            // Sets SQLite's user_version, which Room reads to pick the migrations from 8 upward.
            version = 8
            close()
        }
        // the app's database as MHApplication builds it at start, with its migrations
        resetWorkManager()
        (app as MHApplication).onCreate()
        // The instance onCreate just built over the version-8 file.
        val migrated = MHApplication.database
        val p1 = onIo { migrated.silentPushDao().getById("p1") }.single()
        assertEquals("old", p1.desc)
        // The formatting column did not exist at version 8; the migration fills it with an empty
        // string.
        assertEquals("", p1.formatting)
        assertEquals("North", onIo { migrated.segmentDao().getById("s1") }!!.name)
        // The alert-message table comes from the migration and starts empty.
        assertTrue(onIo { migrated.alertMessageDao().getAll() }.isEmpty())
    }
}
