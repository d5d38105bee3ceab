/*
 * One Room insertion adapter class serves four tables. The kind passed at construction selects
 * both the INSERT OR REPLACE text from createQuery and the matching column binding in bind. Room
 * compiles createQuery's text into a statement and calls bind once per entity before executing it,
 * so for each kind the placeholder order in the SQL and the bound indexes must agree. bindText
 * supplies the shared rule that a null string becomes SQL NULL.
 */
package app.binding.include;

import com.priribex.meserhadash.data.localizable_defined_alerts.LocalizableDefinedMessagesRowData;
import com.priribex.meserhadash.data.register_location.OfflineLocation;
import com.priribex.meserhadash.data.segments.Segment;
import com.priribex.meserhadash.data.silent_push.SilentPushData;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

// kind 6 inserts a localizable message, kind 7 an offline location, kind 8 a segment, any other
// kind a silent push; a row with the same primary key is replaced, as DeleteUpdateAdapter's
// UPDATE OR REPLACE does
public final class InsertAdapter extends EntityInsertionAdapter {
    /**
     * Final, so createQuery and bind always take the same branch for one adapter.
     */
    public final int kind;
    public InsertAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (kind) {
            case 6:
                // primaryKey is autoGenerate: 0 lets SQLite pick the next id
                return "INSERT OR REPLACE INTO `LocalizableDefinedMessagesRowData` (`primaryKey`,`id`,`instance`,`language`,`title`,`desc`,`formatting`,`buttonURI`,`buttonText`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            case 7:
                // Five placeholders in column order time, latitude, longitude, radius, type; case
                // 7 of bind fills indexes 1 to 5 in that same order.
                return "INSERT OR REPLACE INTO `OfflineLocation` (`time`,`latitude`,`longitude`,`radius`,`type`) VALUES (?,?,?,?,?)";
            case 8:
                return "INSERT OR REPLACE INTO `Segment` (`area`,`id`,`isParent`,`parent`,`name`,`sz`,`szSeconds`,`childs`,`centerX`,`centerY`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            // Any kind other than 6, 7 or 8 lands here, so kind 3, for example, would still build
            // the SilentPushData insert.
            default:
                return "INSERT OR REPLACE INTO `SilentPushData` (`areaName`,`desc`,`id`,`instance`,`isForYourLocation`,`segmentsId`,`threatId`,`time`,`title`,`type`,`read`,`timeToProtectedSpace`,`formatting`,`buttonText`,`buttonUri`,`msgId`,`deliveryId`,`senderType`,`alertTitle`,`language`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 6: {
                // An entity of a class other than the one this kind expects throws
                // ClassCastException here, before any value is bound.
                final var entity_ = (LocalizableDefinedMessagesRowData) entity;
                statement.bindLong(1, entity_.getPrimaryKey());
                bindText(statement, 2, entity_.getId());
                bindText(statement, 3, entity_.getInstance());
                bindText(statement, 4, entity_.getLanguage());
                bindText(statement, 5, entity_.getTitle());
                bindText(statement, 6, entity_.getDesc());
                bindText(statement, 7, entity_.getFormatting());
                bindText(statement, 8, entity_.getButtonURI());
                bindText(statement, 9, entity_.getButtonText());
                break;
            }
            case 7: {
                final var entity_ = (OfflineLocation) entity;
                bindText(statement, 1, entity_.getTime());
                // Boxed Double fields are checked for null first, so a missing coordinate is
                // stored as NULL. Unboxing a null for bindDouble would throw NullPointerException.
                if (entity_.getLatitude() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindDouble(2, entity_.getLatitude());
                }
                if (entity_.getLongitude() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindDouble(3, entity_.getLongitude());
                }
                if (entity_.getRadius() == null) {
                    statement.bindNull(4);
                } else {
                    // The Integer radius is widened to a long, the only integer binding
                    // SupportSQLiteStatement offers.
                    statement.bindLong(4, entity_.getRadius());
                }
                bindText(statement, 5, entity_.getType());
                break;
            }
            case 8: {
                final var entity_ = (Segment) entity;
                bindText(statement, 1, entity_.getArea());
                bindText(statement, 2, entity_.getId());
                // A nullable Boolean maps to three states: null to NULL, true to 1 and false to 0,
                // matching SQLite's integer storage of booleans.
                if (entity_.isParent() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity_.isParent() ? 1 : 0);
                }
                bindText(statement, 4, entity_.getParent());
                bindText(statement, 5, entity_.getName());
                bindText(statement, 6, entity_.getSz());
                bindText(statement, 7, entity_.getSzSeconds());
                bindText(statement, 8, entity_.getChilds());
                bindText(statement, 9, entity_.getCenterX());
                bindText(statement, 10, entity_.getCenterY());
                break;
            }
            default: {
                final var entity_ = (SilentPushData) entity;
                bindText(statement, 1, entity_.getAreaName());
                bindText(statement, 2, entity_.getDesc());
                bindText(statement, 3, entity_.getId());
                bindText(statement, 4, entity_.getInstance());
                // isForYourLocation returns a String here and is bound as text, not as a 0 or 1
                // flag like read below.
                bindText(statement, 5, entity_.isForYourLocation());
                bindText(statement, 6, entity_.getSegmentsId());
                bindText(statement, 7, entity_.getThreatId());
                bindText(statement, 8, entity_.getTime());
                bindText(statement, 9, entity_.getTitle());
                bindText(statement, 10, entity_.getType());
                // read follows the same three-state Boolean mapping as isParent: NULL, 1 or 0.
                if (entity_.getRead() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, entity_.getRead() ? 1 : 0);
                }
                bindText(statement, 12, entity_.getTimeToProtectedSpace());
                bindText(statement, 13, entity_.getFormatting());
                bindText(statement, 14, entity_.getButtonText());
                bindText(statement, 15, entity_.getButtonUri());
                bindText(statement, 16, entity_.getMsgId());
                bindText(statement, 17, entity_.getDeliveryId());
                bindText(statement, 18, entity_.getSenderType());
                bindText(statement, 19, entity_.getAlertTitle());
                // Index 20 is the last placeholder of the SilentPushData query; each index from 1
                // to 20 is bound once.
                bindText(statement, 20, entity_.getLanguage());
                break;
            }
        }
    }

    /**
     * bindString is only given a non-null value. A null string becomes SQL NULL, so nullable
     * entity fields are stored as NULL rather than as text.
     */
    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
