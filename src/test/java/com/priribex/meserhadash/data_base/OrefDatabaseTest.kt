package com.priribex.meserhadash.data_base

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.room.Room
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.RobolectricTestBase
import com.priribex.meserhadash.onIo
import com.priribex.meserhadash.data.localizable_defined_alerts.LocalizableDefinedMessagesRowData
import com.priribex.meserhadash.data.register_location.OfflineLocation
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.data.silent_push.SilentPushData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Each DAO through the database MHApplication builds, and the migration of a version-8 file. */
@RunWith(RobolectricTestRunner::class)
class OrefDatabaseTest : RobolectricTestBase() {
    private val db get() = MHApplication.database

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

    private fun segment(id: String, parent: String?, name: String) =
        Segment("area", id, parent == null, parent, name, "90", "90", null, "34.8", "32.1")

    private fun push(id: String, type: String, segmentsId: String) =
        SilentPushData("area", "desc $id", id, "1", "true", segmentsId, "0", "2024-01-01T10:00:00",
            "title $id", type, false, "90", "", null, null, null, null, null, null, null)

    @Test
    fun segmentsAreReplacedByIdAndOnlyTopLevelOnesObserved() {
        val dao = db.segmentDao()
        onIo { dao.insert(segment("s1", null, "North"), segment("s2", null, "South"), segment("s3", "s1", "North A")) }
        onIo { dao.insert(segment("s2", null, "South renamed")) }
        assertEquals("South renamed", onIo { dao.getByName("s2") }!!.name)
        assertEquals(listOf("s1", "s3"), onIo { dao.findByIds(listOf("s1", "s3", "x")) }.map { it.id }.sorted())
        assertEquals(setOf("s1", "s2"), dao.observeAll().await { it?.size == 2 }!!.map { it.id }.toSet())
        onIo { dao.clear() }
        assertNull(onIo { dao.getByName("s1") })
    }

    @Test
    fun pushesAreUpdatedDeletedAndObservedByTypeAndArea() {
        val dao = db.silentPushDao()
        onIo { dao.insertAll(listOf(push("p1", "0", "s1"), push("p2", "1", "s2"), push("p3", "2", "s1"))) }
        assertEquals(2, dao.observeByKeys(arrayListOf("0", "1")).await { it?.size == 2 }!!.size)
        assertEquals("p1", dao.observeByTopic("s1", arrayListOf("0")).await { it?.size == 1 }!![0].id)
        val p2 = onIo { dao.getByKey("p2") }[0].apply { read = true }
        onIo { dao.update(p2) }
        assertEquals(true, onIo { dao.getByKey("p2") }[0].read)
        onIo { dao.delete(p2) }
        assertTrue(onIo { dao.getByKey("p2") }.isEmpty())
        assertEquals(1, onIo { dao.getByKey("p1") }.size)
    }

    @Test
    fun definedMessagesAreFoundByIdInstanceAndLanguage() {
        val dao = db.alertMessageDao()
        onIo { dao.insertAll(listOf(LocalizableDefinedMessagesRowData(0, "90", "7", "en_US", "t", "d", null, "u", "b"))) }
        assertEquals("u", onIo { dao.createRow("90", "7", "en_US") }!!.buttonURI)
        assertNull(onIo { dao.createRow("90", "7", "ru_RU") })
        onIo { dao.delete(dao.createRow("90", "7", "en_US")!!) }
        assertNull(onIo { dao.createRow("90", "7", "en_US") })
    }

    @Test
    fun offlineLocationsAreKeyedByTime() {
        val dao = db.offlineLocationDao()
        onIo { dao.insert(OfflineLocation("01/01/2024 10:00:00", 32.1, 34.8, 50, "gps")) }
        onIo { dao.insert(OfflineLocation("01/01/2024 10:00:00", 1.0, 2.0, 3, "net")) }
        val all = onIo { dao.getAll() }
        assertEquals(listOf("net"), all.map { it.type })
        onIo { dao.delete(*all.toTypedArray()) }
        assertTrue(onIo { dao.getAll() }.isEmpty())
    }

    @Test
    fun aVersion8DatabaseMigratesKeepingItsRows() {
        val app = RuntimeEnvironment.getApplication()
        val file = app.getDatabasePath("version8.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            execSQL("CREATE TABLE `Segment` (`area` TEXT, `id` TEXT NOT NULL, `isParent` INTEGER, `parent` TEXT, `name` TEXT, `sz` TEXT, `szSeconds` TEXT, `childs` TEXT, `centerX` TEXT, `centerY` TEXT, PRIMARY KEY(`id`))")
            execSQL("CREATE TABLE `SilentPushData` (`areaName` TEXT, `desc` TEXT, `id` TEXT NOT NULL, `instance` TEXT, `isForYourLocation` TEXT, `segmentsId` TEXT, `threatId` TEXT, `time` TEXT, `title` TEXT, `type` TEXT, `read` INTEGER, `timeToProtectedSpace` TEXT, PRIMARY KEY(`id`))")
            execSQL("CREATE TABLE `OfflineLocation` (`time` TEXT NOT NULL, `latitude` REAL, `longitude` REAL, `radius` INTEGER, `type` TEXT, PRIMARY KEY(`time`))")
            execSQL("CREATE TABLE `StreetsData` (`Id` INTEGER NOT NULL, `CityId` TEXT, `StreetName` TEXT, `STR_ARAB` TEXT, `STR_RUS` TEXT, `STR_ENG` TEXT, `ARAB_NAME` TEXT, `ENG_NAME` TEXT, `RUS_NAME` TEXT, `CityName` TEXT, PRIMARY KEY(`Id`))")
            execSQL("INSERT INTO Segment (area, id, isParent, name) VALUES (?, ?, ?, ?)", arrayOf<Any>("a", "s1", 1, "North"))
            execSQL("INSERT INTO SilentPushData (id, `desc`, type, `read`) VALUES (?, ?, ?, ?)", arrayOf<Any>("p1", "old", "0", 1))
            version = 8
            close()
        }
        // built as MHApplication builds the app's database
        val migrated = Room.databaseBuilder(app, OrefDatabase::class.java, "version8.db")
            .addMigrations(OrefDatabase.MIGRATION_8_9, OrefDatabase.MIGRATION_9_10, OrefDatabase.MIGRATION_10_11,
                OrefDatabase.MIGRATION_11_12, OrefDatabase.MIGRATION_12_13, OrefDatabase.MIGRATION_13_14)
            .fallbackToDestructiveMigration().build()
        val p1 = onIo { migrated.silentPushDao().getByKey("p1") }.single()
        assertEquals("old", p1.desc)
        assertEquals("", p1.formatting)
        assertEquals("North", onIo { migrated.segmentDao().getByName("s1") }!!.name)
        assertTrue(onIo { migrated.alertMessageDao().getAll() }.isEmpty())
        migrated.close()
    }
}
