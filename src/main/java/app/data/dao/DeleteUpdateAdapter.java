/*
 * Turns one entity into one delete or update statement on the Room database, taking both the SQL
 * and the parameter binding from the kind number fixed at construction. Room's
 * EntityDeletionOrUpdateAdapter compiles the string from createQuery() and then, for each entity
 * it is given, calls bind() to fill the placeholders before running the statement, so the two
 * methods must agree on placeholder count and order. Three kinds delete one row by a single key,
 * and the fallback writes every column of a SilentPushData row back, matched on its id.
 */
package app.data.dao;

import com.priribex.meserhadash.data.localizable_defined_alerts.LocalizableDefinedMessagesRowData;
import com.priribex.meserhadash.data.register_location.OfflineLocation;
import com.priribex.meserhadash.data.silent_push.SilentPushData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

// kind 0 deletes a localizable message, kind 1 deletes a silent push, kind 3 deletes an offline
// location, any other kind updates a silent push
public final class DeleteUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * The kind picks both the SQL in createQuery() and the binding in bind(), so one instance
     * always pairs them. A new kind needs a branch in both methods, or it falls into the update.
     */
    public final int kind;
    /**
     * The database goes to the base adapter, which compiles and runs the statement against it;
     * kind is stored with no range check, so any int is accepted here and its meaning is settled
     * only by the switches below.
     */
    public DeleteUpdateAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }
    @Override
    public final String createQuery() {
        // Placeholder positions here are the indexes bind() binds. Reordering a column list without
        // changing bind() to match puts values into the wrong columns.
        switch (kind) {
            // Each delete string has exactly one placeholder, so bind() fills index 1 only for
            // kinds 0, 1 and 3.
            case 0:
                return "DELETE FROM `LocalizableDefinedMessagesRowData` WHERE `primaryKey` = ?";
            case 1:
                return "DELETE FROM `SilentPushData` WHERE `id` = ?";
            case 3:
                return "DELETE FROM `OfflineLocation` WHERE `time` = ?";
            default:
                // Twenty SET placeholders plus the one in WHERE make 21 parameters. The id appears
                // twice, once as a SET column and once as the match key, and bind() gives both the
                // same value, so the matched row keeps its id while the other 19 columns are
                // overwritten, nulls included. OR REPLACE is SQLite's conflict rule: if the new
                // values break a unique constraint, the clashing row is removed rather than the
                // update failing.
                return "UPDATE OR REPLACE `SilentPushData` SET "
                        + "`areaName` = ?,`desc` = ?,`id` = ?,`instance` = ?,`isForYourLocation` = ?,"
                        + "`segmentsId` = ?,`threatId` = ?,`time` = ?,`title` = ?,`type` = ?,`read` = ?,"
                        + "`timeToProtectedSpace` = ?,`formatting` = ?,`buttonText` = ?,`buttonUri` = ?,"
                        + "`msgId` = ?,`deliveryId` = ?,`senderType` = ?,`alertTitle` = ?,`language` = ? "
                        + "WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // Each branch casts the entity to the class its SQL targets, so handing kind 0 a
        // SilentPushData, for example, throws ClassCastException before anything is bound.
        switch (kind) {
            case 0: {
                final var entity_ = (LocalizableDefinedMessagesRowData) entity;
                // This key is bound as a number through bindLong, unlike the text keys of the
                // other two deletes.
                statement.bindLong(1, entity_.getPrimaryKey());
                break;
            }
            case 1: {
                final var entity_ = (SilentPushData) entity;
                // A null id goes through bindNull and any other value through bindString. Every
                // nullable field below is split the same way.
                if (entity_.getId() == null) {
                    // With a NULL key the = in the WHERE clause is never true in SQL, so the
                    // delete removes no row.
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity_.getId());
                }
                break;
            }
            case 3: {
                final var entity_ = (OfflineLocation) entity;
                // Offline locations are matched on their time text, and a null time binds NULL,
                // which, as above, matches no row.
                if (entity_.getTime() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity_.getTime());
                }
                break;
            }
            default: {
                // Indexes 1 to 20 follow the SET column order of createQuery(), which is also the
                // argument order SilentPushQuery passes to the SilentPushData constructor: for
                // example, areaName goes to 1, read to 11 and language to 20.
                final var entity_ = (SilentPushData) entity;
                if (entity_.getAreaName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity_.getAreaName());
                }
                if (entity_.getDesc() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity_.getDesc());
                }
                if (entity_.getId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity_.getId());
                }
                if (entity_.getInstance() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity_.getInstance());
                }
                // Unlike read at index 11, this flag is written as the string its getter returns,
                // with no conversion to 0 or 1.
                if (entity_.isForYourLocation() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity_.isForYourLocation());
                }
                if (entity_.getSegmentsId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity_.getSegmentsId());
                }
                if (entity_.getThreatId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity_.getThreatId());
                }
                if (entity_.getTime() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity_.getTime());
                }
                if (entity_.getTitle() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity_.getTitle());
                }
                if (entity_.getType() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity_.getType());
                }
                // read is the one field turned into a number. True gives 1, false gives 0, and
                // null stays null and goes through bindNull. SilentPushQuery reads any nonzero
                // value back as true.
                final Integer tmp;
                if (entity_.getRead() == null) {
                    tmp = null;
                } else {
                    tmp = entity_.getRead() ? 1 : 0;
                }
                if (tmp == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, tmp);
                }
                if (entity_.getTimeToProtectedSpace() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity_.getTimeToProtectedSpace());
                }
                if (entity_.getFormatting() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity_.getFormatting());
                }
                if (entity_.getButtonText() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity_.getButtonText());
                }
                if (entity_.getButtonUri() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity_.getButtonUri());
                }
                if (entity_.getMsgId() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity_.getMsgId());
                }
                if (entity_.getDeliveryId() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity_.getDeliveryId());
                }
                if (entity_.getSenderType() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity_.getSenderType());
                }
                if (entity_.getAlertTitle() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity_.getAlertTitle());
                }
                if (entity_.getLanguage() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity_.getLanguage());
                }
                // The id is bound a second time for the WHERE clause; if it is null, no row
                // matches and nothing is updated.
                if (entity_.getId() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity_.getId());
                }
                break;
            }
        }
    }
}
