/*
 * Declares the Room database that supplies four DAOs, and the stepwise raw-SQL schema migrations
 * from version 8 up to 14. Most steps add nullable columns to SilentPushData. Room runs the steps
 * that span the installed and target versions in sequence, so an install at version 10 upgrading
 * to 14 runs 10→11, 11→12, 12→13 and then 13→14.
 */
package com.priribex.meserhadash.data_base

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.data.dao.AlertMessageDao
import app.data.dao.OfflineLocationDao
import app.data.dao.SegmentDao
import app.data.dao.SilentPushDao

/**
 * Room generates the subclass that implements these abstract accessors, each returning the DAO for
 * its tables.
 */
abstract class OrefDatabase : RoomDatabase() {

    abstract fun alertMessageDao(): AlertMessageDao
    abstract fun offlineLocationDao(): OfflineLocationDao
    abstract fun segmentDao(): SegmentDao
    abstract fun silentPushDao(): SilentPushDao

    companion object {

        @JvmField
        val MIGRATION_8_9: Migration =
            object : Migration(8, 9) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // SQLite only accepts a new NOT NULL column when a non-null default is given,
                    // so existing rows receive an empty string here.
                    database.execSQL("ALTER TABLE SilentPushData ADD COLUMN formatting TEXT NOT NULL DEFAULT ''")
                }
            }

        @JvmField
        val MIGRATION_9_10: Migration =
            object : Migration(9, 10) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("ALTER TABLE SilentPushData ADD COLUMN buttonText TEXT DEFAULT null")
                    database.execSQL("ALTER TABLE SilentPushData ADD COLUMN buttonUri TEXT  DEFAULT null")
                }
            }

        @JvmField
        val MIGRATION_10_11: Migration =
            object : Migration(10, 11) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // IF NOT EXISTS keeps this statement from failing when the table is already
                    // present.
                    database.execSQL("CREATE TABLE IF NOT EXISTS LocalizableDefinedMessagesRowData (primaryKey INTEGER NOT NULL, `id` TEXT, instance TEXT, language TEXT, title TEXT, `desc` TEXT, formatting TEXT, buttonURI TEXT, buttonText TEXT, PRIMARY KEY(`primaryKey`))")
                    database.execSQL("ALTER TABLE SilentPushData ADD COLUMN msgId TEXT DEFAULT NULL")
                }
            }

        @JvmField
        val MIGRATION_11_12: Migration =
            object : Migration(11, 12) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("ALTER TABLE SilentPushData ADD COLUMN deliveryId TEXT DEFAULT NULL")
                }
            }

        @JvmField
        val MIGRATION_12_13: Migration =
            object : Migration(12, 13) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("ALTER TABLE SilentPushData ADD COLUMN senderType TEXT DEFAULT NULL")
                }
            }

        @JvmField
        val MIGRATION_13_14: Migration =
            object : Migration(13, 14) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Both columns are nullable, so rows written before version 14 read back null
                    // for alertTitle and language.
                    database.execSQL("ALTER TABLE SilentPushData ADD COLUMN alertTitle TEXT DEFAULT NULL")
                    database.execSQL("ALTER TABLE SilentPushData ADD COLUMN language TEXT DEFAULT NULL")
                }
            }
    }
}
