package app.data.dao;

import com.priribex.meserhadash.data.localizable_defined_alerts.LocalizableDefinedMessagesRowData;
import com.priribex.meserhadash.data.silent_push.SilentPushData;

import e0.d_2;
import e0.k_2;

import j0.e_2;

// kind 0 deletes a localizable message, kind 1 deletes a silent push, any other kind updates a silent push
public final class DeleteUpdateAdapter extends d_2 {
    /**
     * The kind picks both the SQL in b() and the binding in d(), so one instance always pairs
     * them. A new kind needs a branch in both methods, or it falls into the update.
     */
    public final int kind;
    public DeleteUpdateAdapter(k_2 database, int kind) {
        super(database);
        this.kind = kind;
    }
    @Override
    public final String b() {
        // Placeholder positions here are the indexes d() binds. Reordering a column list without
        // changing d() to match puts values into the wrong columns.
        switch (kind) {
            case 0:
                return "DELETE FROM `LocalizableDefinedMessagesRowData` WHERE `primaryKey` = ?";
            case 1:
                return "DELETE FROM `SilentPushData` WHERE `id` = ?";
            default:
                // With UPDATE OR REPLACE, a row that would clash with the updated row on a unique
                // column is removed, and the statement does not fail.
                return "UPDATE OR REPLACE `SilentPushData` SET "
                        + "`areaName` = ?,`desc` = ?,`id` = ?,`instance` = ?,`isForYourLocation` = ?,"
                        + "`segmentsId` = ?,`threatId` = ?,`time` = ?,`title` = ?,`type` = ?,`read` = ?,"
                        + "`timeToProtectedSpace` = ?,`formatting` = ?,`buttonText` = ?,`buttonUri` = ?,"
                        + "`msgId` = ?,`deliveryId` = ?,`senderType` = ?,`alertTitle` = ?,`language` = ? "
                        + "WHERE `id` = ?";
        }
    }

    @Override
    public final void d(e_2 statement, Object entity) {
        switch (kind) {
            case 0: {
                final var entity_ = (LocalizableDefinedMessagesRowData) entity;
                statement.k(1, entity_.getPrimaryKey());
                break;
            }
            case 1: {
                final var entity_ = (SilentPushData) entity;
                // A null id goes through u and any other value through f. Every nullable field
                // below is split the same way.
                if (entity_.getId() == null) {
                    statement.u(1);
                } else {
                    statement.f(1, entity_.getId());
                }
                break;
            }
            default: {
                final var entity_ = (SilentPushData) entity;
                if (entity_.getAreaName() == null) {
                    statement.u(1);
                } else {
                    statement.f(1, entity_.getAreaName());
                }
                if (entity_.getDesc() == null) {
                    statement.u(2);
                } else {
                    statement.f(2, entity_.getDesc());
                }
                // id is bound twice: here at 3 as the new value and again at 21 for the WHERE. A
                // row with id "a" is matched by "a" and keeps "a".
                if (entity_.getId() == null) {
                    statement.u(3);
                } else {
                    statement.f(3, entity_.getId());
                }
                if (entity_.getInstance() == null) {
                    statement.u(4);
                } else {
                    statement.f(4, entity_.getInstance());
                }
                if (entity_.isForYourLocation() == null) {
                    statement.u(5);
                } else {
                    statement.f(5, entity_.isForYourLocation());
                }
                if (entity_.getSegmentsId() == null) {
                    statement.u(6);
                } else {
                    statement.f(6, entity_.getSegmentsId());
                }
                if (entity_.getThreatId() == null) {
                    statement.u(7);
                } else {
                    statement.f(7, entity_.getThreatId());
                }
                if (entity_.getTime() == null) {
                    statement.u(8);
                } else {
                    statement.f(8, entity_.getTime());
                }
                if (entity_.getTitle() == null) {
                    statement.u(9);
                } else {
                    statement.f(9, entity_.getTitle());
                }
                if (entity_.getType() == null) {
                    statement.u(10);
                } else {
                    statement.f(10, entity_.getType());
                }
                // read is the one field turned into a number. True gives 1, false gives 0, and
                // null stays null and goes through u. SilentPushQuery reads any nonzero value back
                // as true.
                final Integer tmp;
                if (entity_.getRead() == null) {
                    tmp = null;
                } else {
                    tmp = entity_.getRead() ? 1 : 0;
                }
                if (tmp == null) {
                    statement.u(11);
                } else {
                    statement.k(11, tmp);
                }
                if (entity_.getTimeToProtectedSpace() == null) {
                    statement.u(12);
                } else {
                    statement.f(12, entity_.getTimeToProtectedSpace());
                }
                if (entity_.getFormatting() == null) {
                    statement.u(13);
                } else {
                    statement.f(13, entity_.getFormatting());
                }
                if (entity_.getButtonText() == null) {
                    statement.u(14);
                } else {
                    statement.f(14, entity_.getButtonText());
                }
                if (entity_.getButtonUri() == null) {
                    statement.u(15);
                } else {
                    statement.f(15, entity_.getButtonUri());
                }
                if (entity_.getMsgId() == null) {
                    statement.u(16);
                } else {
                    statement.f(16, entity_.getMsgId());
                }
                if (entity_.getDeliveryId() == null) {
                    statement.u(17);
                } else {
                    statement.f(17, entity_.getDeliveryId());
                }
                if (entity_.getSenderType() == null) {
                    statement.u(18);
                } else {
                    statement.f(18, entity_.getSenderType());
                }
                if (entity_.getAlertTitle() == null) {
                    statement.u(19);
                } else {
                    statement.f(19, entity_.getAlertTitle());
                }
                if (entity_.getLanguage() == null) {
                    statement.u(20);
                } else {
                    statement.f(20, entity_.getLanguage());
                }
                // Position 21 must carry the same id as position 3 for the row to update itself
                // instead of another row.
                if (entity_.getId() == null) {
                    statement.u(21);
                } else {
                    statement.f(21, entity_.getId());
                }
                break;
            }
        }
    }
}
