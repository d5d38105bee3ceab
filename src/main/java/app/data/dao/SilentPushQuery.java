/*
 * Runs a prepared Room query through the DAO's database and maps every result row to a
 * SilentPushData built from twenty columns looked up by name, returning an ArrayList that is empty
 * when no row matches. All three kinds run the same column lookups and the same row mapping,
 * differing only in local variable names, so the rows returned depend only on the statement passed
 * in. read is the one integer turned into a Boolean, and every other field is read as text,
 * matching how DeleteUpdateAdapter binds them. Each call() opens and closes its own cursor, while
 * the statement is released only in finalize().
 */
package app.data.dao;

import com.priribex.meserhadash.data.silent_push.SilentPushData;
import com.priribex.meserhadash.data_base.OrefDatabase_Impl;

import app.constraint.SilentPushDaoImpl;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class SilentPushQuery implements Callable {
    /**
     * Kind selects a branch in call() and finalize(), but the branches do identical work, so every
     * int value, including one outside 0 to 2, gives the same result.
     */
    public final int kind;
    /**
     * Only dao.database is used, and call() casts it to OrefDatabase_Impl, so a database of any
     * other type throws ClassCastException when the query runs.
     */
    public final SilentPushDaoImpl dao;
    /**
     * The statement is reused on every call() and only handed release() in finalize(), so one
     * instance can be called repeatedly.
     */
    public final RoomSQLiteQuery statement;
    /**
     * The constructor only stores its arguments; no query runs until call().
     */
    public SilentPushQuery(SilentPushDaoImpl dao, RoomSQLiteQuery statement, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.statement = statement;
    }
    @Override
    public final Object call() {
        switch(kind) {
            case 0: {
                // A new cursor is opened on every call, so each call sees the table as it is at
                // that moment, not a cached result.
                final var cursor = ((OrefDatabase_Impl) dao.database).query(statement);
                try {
                    // Positions are found by name once per call, not assumed from the SELECT
                    // order. If any of these twenty names is missing from the result,
                    // getColumnIndexOrThrow throws IllegalArgumentException, and finally still
                    // closes the cursor.
                    final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "areaName");
                    final int columnIndexOrThrow_ = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
                    final int columnIndexOrThrow_2 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int columnIndexOrThrow_3 = CursorUtil.getColumnIndexOrThrow(cursor, "instance");
                    final int columnIndexOrThrow_4 = CursorUtil.getColumnIndexOrThrow(cursor, "isForYourLocation");
                    final int columnIndexOrThrow_5 = CursorUtil.getColumnIndexOrThrow(cursor, "segmentsId");
                    final int columnIndexOrThrow_6 = CursorUtil.getColumnIndexOrThrow(cursor, "threatId");
                    final int columnIndexOrThrow_7 = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    final int columnIndexOrThrow_8 = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    final int columnIndexOrThrow_9 = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    final int columnIndexOrThrow_10 = CursorUtil.getColumnIndexOrThrow(cursor, "read");
                    final int columnIndexOrThrow_11 = CursorUtil.getColumnIndexOrThrow(cursor, "timeToProtectedSpace");
                    final int columnIndexOrThrow_12 = CursorUtil.getColumnIndexOrThrow(cursor, "formatting");
                    final int columnIndexOrThrow_13 = CursorUtil.getColumnIndexOrThrow(cursor, "buttonText");
                    final int columnIndexOrThrow_14 = CursorUtil.getColumnIndexOrThrow(cursor, "buttonUri");
                    final int columnIndexOrThrow_15 = CursorUtil.getColumnIndexOrThrow(cursor, "msgId");
                    final int columnIndexOrThrow_16 = CursorUtil.getColumnIndexOrThrow(cursor, "deliveryId");
                    final int columnIndexOrThrow_17 = CursorUtil.getColumnIndexOrThrow(cursor, "senderType");
                    final int columnIndexOrThrow_18 = CursorUtil.getColumnIndexOrThrow(cursor, "alertTitle");
                    final int columnIndexOrThrow_19 = CursorUtil.getColumnIndexOrThrow(cursor, "language");
                    // getCount() only presizes the list; an empty result returns an empty list,
                    // never null.
                    final var result = new ArrayList<SilentPushData>(cursor.getCount());
                    // The cursor starts before the first row, so each pass reads one row and the
                    // loop ends after the last.
                    while(cursor.moveToNext()) {
                        final String tmp;
                        if (cursor.isNull(columnIndexOrThrow)) {
                            tmp = null;
                        } else {
                            tmp = cursor.getString(columnIndexOrThrow);
                        }
                        // Every text column follows the same rule: NULL in the database becomes a
                        // Java null, and any other value becomes the stored string.
                        final String tmp_ = cursor.isNull(columnIndexOrThrow_) ? null : cursor.getString(columnIndexOrThrow_);
                        final String tmp_2 = cursor.isNull(columnIndexOrThrow_2) ? null : cursor.getString(columnIndexOrThrow_2);
                        final String tmp_3 = cursor.isNull(columnIndexOrThrow_3) ? null : cursor.getString(columnIndexOrThrow_3);
                        // isForYourLocation is read as text, unlike read. DeleteUpdateAdapter
                        // writes it through bindString, as it does the string fields.
                        final String tmp_4 = cursor.isNull(columnIndexOrThrow_4) ? null : cursor.getString(columnIndexOrThrow_4);
                        final String tmp_5 = cursor.isNull(columnIndexOrThrow_5) ? null : cursor.getString(columnIndexOrThrow_5);
                        final String tmp_6 = cursor.isNull(columnIndexOrThrow_6) ? null : cursor.getString(columnIndexOrThrow_6);
                        final String tmp_7 = cursor.isNull(columnIndexOrThrow_7) ? null : cursor.getString(columnIndexOrThrow_7);
                        final String tmp_8 = cursor.isNull(columnIndexOrThrow_8) ? null : cursor.getString(columnIndexOrThrow_8);
                        final String tmp_9 = cursor.isNull(columnIndexOrThrow_9) ? null : cursor.getString(columnIndexOrThrow_9);
                        // read is the only column fetched with getInt. The Integer stays local,
                        // and only the Boolean made from it below reaches the entity.
                        final Integer tmp_10;
                        if (cursor.isNull(columnIndexOrThrow_10)) {
                            tmp_10 = null;
                        } else {
                            tmp_10 = cursor.getInt(columnIndexOrThrow_10);
                        }
                        final Boolean tmp_11;
                        if (tmp_10 == null) {
                            tmp_11 = null;
                        } else {
                            // For example, a stored 1 gives true, a stored 0 gives false, and a
                            // NULL skips this line and leaves null.
                            tmp_11 = tmp_10 != 0;
                        }
                        final String tmp_12 = cursor.isNull(columnIndexOrThrow_11) ? null : cursor.getString(columnIndexOrThrow_11);
                        final String tmp_13;
                        if (cursor.isNull(columnIndexOrThrow_12)) {
                            tmp_13 = null;
                        } else {
                            tmp_13 = cursor.getString(columnIndexOrThrow_12);
                        }
                        final String tmp_14 = cursor.isNull(columnIndexOrThrow_13) ? null : cursor.getString(columnIndexOrThrow_13);
                        final String tmp_15 = cursor.isNull(columnIndexOrThrow_14) ? null : cursor.getString(columnIndexOrThrow_14);
                        final String tmp_16 = cursor.isNull(columnIndexOrThrow_15) ? null : cursor.getString(columnIndexOrThrow_15);
                        final String tmp_17 = cursor.isNull(columnIndexOrThrow_16) ? null : cursor.getString(columnIndexOrThrow_16);
                        final String tmp_18 = cursor.isNull(columnIndexOrThrow_17) ? null : cursor.getString(columnIndexOrThrow_17);
                        final String tmp_19 = cursor.isNull(columnIndexOrThrow_18) ? null : cursor.getString(columnIndexOrThrow_18);
                        final String tmp_20 = cursor.isNull(columnIndexOrThrow_19) ? null : cursor.getString(columnIndexOrThrow_19);
                        // The twenty arguments run in table column order with the Boolean tmp_11
                        // in eleventh place and the raw Integer tmp_10 left out. This is the same
                        // order as the SET list DeleteUpdateAdapter binds, so a row read here and
                        // written back keeps each value in its own column.
                        result.add(new SilentPushData(tmp, tmp_, tmp_2, tmp_3, tmp_4, tmp_5, tmp_6, tmp_7, tmp_8, tmp_9, tmp_11, tmp_12, tmp_13, tmp_14, tmp_15, tmp_16, tmp_17, tmp_18, tmp_19, tmp_20));
                    }
                    return result;
                } finally {
                    // finally closes the cursor on the return above and on any exception thrown by
                    // the lookups or the reads.
                    cursor.close();
                }
            }
            case 1: {
                // From here on the mapping matches kind 0 line for line, so a caller that picks
                // kind 1 gets the same handling of its rows; only the statement it supplies can
                // differ.
                final var cursor = ((OrefDatabase_Impl) dao.database).query(statement);
                try {
                    // The index suffixes here run one ahead of kind 0's for the same column (desc
                    // is _2 here but _ in kind 0), so lines copied between branches must be
                    // renumbered to stay correct.
                    final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "areaName");
                    final int columnIndexOrThrow_2 = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
                    final int columnIndexOrThrow_3 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int columnIndexOrThrow_4 = CursorUtil.getColumnIndexOrThrow(cursor, "instance");
                    final int columnIndexOrThrow_5 = CursorUtil.getColumnIndexOrThrow(cursor, "isForYourLocation");
                    final int columnIndexOrThrow_6 = CursorUtil.getColumnIndexOrThrow(cursor, "segmentsId");
                    final int columnIndexOrThrow_7 = CursorUtil.getColumnIndexOrThrow(cursor, "threatId");
                    final int columnIndexOrThrow_8 = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    final int columnIndexOrThrow_9 = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    final int columnIndexOrThrow_10 = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    final int columnIndexOrThrow_11 = CursorUtil.getColumnIndexOrThrow(cursor, "read");
                    final int columnIndexOrThrow_12 = CursorUtil.getColumnIndexOrThrow(cursor, "timeToProtectedSpace");
                    final int columnIndexOrThrow_13 = CursorUtil.getColumnIndexOrThrow(cursor, "formatting");
                    final int columnIndexOrThrow_14 = CursorUtil.getColumnIndexOrThrow(cursor, "buttonText");
                    final int columnIndexOrThrow_15 = CursorUtil.getColumnIndexOrThrow(cursor, "buttonUri");
                    final int columnIndexOrThrow_16 = CursorUtil.getColumnIndexOrThrow(cursor, "msgId");
                    final int columnIndexOrThrow_17 = CursorUtil.getColumnIndexOrThrow(cursor, "deliveryId");
                    final int columnIndexOrThrow_18 = CursorUtil.getColumnIndexOrThrow(cursor, "senderType");
                    final int columnIndexOrThrow_19 = CursorUtil.getColumnIndexOrThrow(cursor, "alertTitle");
                    final int columnIndexOrThrow_20 = CursorUtil.getColumnIndexOrThrow(cursor, "language");
                    // As in kind 0, the list is presized from getCount() and stays empty rather
                    // than null when there are no rows.
                    final var result = new ArrayList<SilentPushData>(cursor.getCount());
                    while(cursor.moveToNext()) {
                        final String tmp;
                        if (cursor.isNull(columnIndexOrThrow)) {
                            tmp = null;
                        } else {
                            tmp = cursor.getString(columnIndexOrThrow);
                        }
                        // Text columns again map NULL to null and anything else to its stored
                        // string.
                        final String tmp_ = cursor.isNull(columnIndexOrThrow_2) ? null : cursor.getString(columnIndexOrThrow_2);
                        final String tmp_2 = cursor.isNull(columnIndexOrThrow_3) ? null : cursor.getString(columnIndexOrThrow_3);
                        final String tmp_3 = cursor.isNull(columnIndexOrThrow_4) ? null : cursor.getString(columnIndexOrThrow_4);
                        final String tmp_4 = cursor.isNull(columnIndexOrThrow_5) ? null : cursor.getString(columnIndexOrThrow_5);
                        final String tmp_5 = cursor.isNull(columnIndexOrThrow_6) ? null : cursor.getString(columnIndexOrThrow_6);
                        final String tmp_6 = cursor.isNull(columnIndexOrThrow_7) ? null : cursor.getString(columnIndexOrThrow_7);
                        final String tmp_7 = cursor.isNull(columnIndexOrThrow_8) ? null : cursor.getString(columnIndexOrThrow_8);
                        final String tmp_8 = cursor.isNull(columnIndexOrThrow_9) ? null : cursor.getString(columnIndexOrThrow_9);
                        final String tmp_9 = cursor.isNull(columnIndexOrThrow_10) ? null : cursor.getString(columnIndexOrThrow_10);
                        final Integer tmp_10;
                        if (cursor.isNull(columnIndexOrThrow_11)) {
                            tmp_10 = null;
                        } else {
                            // Here the read column sits at index variable _11, not _10 as in kind
                            // 0, but it is the same column by name.
                            tmp_10 = cursor.getInt(columnIndexOrThrow_11);
                        }
                        final Boolean tmp_11;
                        if (tmp_10 == null) {
                            tmp_11 = null;
                        } else {
                            // A nonzero value, such as 1, gives true, 0 gives false, and NULL
                            // stays null.
                            tmp_11 = tmp_10 != 0;
                        }
                        final String tmp_12 = cursor.isNull(columnIndexOrThrow_12) ? null : cursor.getString(columnIndexOrThrow_12);
                        final String tmp_13;
                        if (cursor.isNull(columnIndexOrThrow_13)) {
                            tmp_13 = null;
                        } else {
                            tmp_13 = cursor.getString(columnIndexOrThrow_13);
                        }
                        final String tmp_14 = cursor.isNull(columnIndexOrThrow_14) ? null : cursor.getString(columnIndexOrThrow_14);
                        final String tmp_15 = cursor.isNull(columnIndexOrThrow_15) ? null : cursor.getString(columnIndexOrThrow_15);
                        final String tmp_16 = cursor.isNull(columnIndexOrThrow_16) ? null : cursor.getString(columnIndexOrThrow_16);
                        final String tmp_17 = cursor.isNull(columnIndexOrThrow_17) ? null : cursor.getString(columnIndexOrThrow_17);
                        final String tmp_18 = cursor.isNull(columnIndexOrThrow_18) ? null : cursor.getString(columnIndexOrThrow_18);
                        final String tmp_19 = cursor.isNull(columnIndexOrThrow_19) ? null : cursor.getString(columnIndexOrThrow_19);
                        final String tmp_20 = cursor.isNull(columnIndexOrThrow_20) ? null : cursor.getString(columnIndexOrThrow_20);
                        // The argument order is the same as in kind 0, with the Boolean in
                        // eleventh place; a new column would need to be added to every branch's
                        // lookups and constructor call.
                        result.add(new SilentPushData(tmp, tmp_, tmp_2, tmp_3, tmp_4, tmp_5, tmp_6, tmp_7, tmp_8, tmp_9, tmp_11, tmp_12, tmp_13, tmp_14, tmp_15, tmp_16, tmp_17, tmp_18, tmp_19, tmp_20));
                    }
                    return result;
                } finally {
                    // finally releases the cursor whether the list is returned or a read throws.
                    cursor.close();
                }
            }
            default: {
                // Every kind other than 0 and 1 ends up here and runs the same mapping a third
                // time.
                final var cursor = ((OrefDatabase_Impl) dao.database).query(statement);
                try {
                    // The twenty lookups and their suffixes match kind 1 exactly, so this branch
                    // and kind 1 can be compared line by line.
                    final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "areaName");
                    final int columnIndexOrThrow_2 = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
                    final int columnIndexOrThrow_3 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int columnIndexOrThrow_4 = CursorUtil.getColumnIndexOrThrow(cursor, "instance");
                    final int columnIndexOrThrow_5 = CursorUtil.getColumnIndexOrThrow(cursor, "isForYourLocation");
                    final int columnIndexOrThrow_6 = CursorUtil.getColumnIndexOrThrow(cursor, "segmentsId");
                    final int columnIndexOrThrow_7 = CursorUtil.getColumnIndexOrThrow(cursor, "threatId");
                    final int columnIndexOrThrow_8 = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    final int columnIndexOrThrow_9 = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    final int columnIndexOrThrow_10 = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    final int columnIndexOrThrow_11 = CursorUtil.getColumnIndexOrThrow(cursor, "read");
                    final int columnIndexOrThrow_12 = CursorUtil.getColumnIndexOrThrow(cursor, "timeToProtectedSpace");
                    final int columnIndexOrThrow_13 = CursorUtil.getColumnIndexOrThrow(cursor, "formatting");
                    final int columnIndexOrThrow_14 = CursorUtil.getColumnIndexOrThrow(cursor, "buttonText");
                    final int columnIndexOrThrow_15 = CursorUtil.getColumnIndexOrThrow(cursor, "buttonUri");
                    final int columnIndexOrThrow_16 = CursorUtil.getColumnIndexOrThrow(cursor, "msgId");
                    final int columnIndexOrThrow_17 = CursorUtil.getColumnIndexOrThrow(cursor, "deliveryId");
                    final int columnIndexOrThrow_18 = CursorUtil.getColumnIndexOrThrow(cursor, "senderType");
                    final int columnIndexOrThrow_19 = CursorUtil.getColumnIndexOrThrow(cursor, "alertTitle");
                    final int columnIndexOrThrow_20 = CursorUtil.getColumnIndexOrThrow(cursor, "language");
                    // An empty result still returns this empty, presized list, not null.
                    final var result = new ArrayList<SilentPushData>(cursor.getCount());
                    // Each iteration consumes one row and adds one entity, so the list holds
                    // exactly as many entries as the cursor has rows.
                    while(cursor.moveToNext()) {
                        final String tmp;
                        if (cursor.isNull(columnIndexOrThrow)) {
                            tmp = null;
                        } else {
                            tmp = cursor.getString(columnIndexOrThrow);
                        }
                        final String tmp_ = cursor.isNull(columnIndexOrThrow_2) ? null : cursor.getString(columnIndexOrThrow_2);
                        final String tmp_2 = cursor.isNull(columnIndexOrThrow_3) ? null : cursor.getString(columnIndexOrThrow_3);
                        final String tmp_3 = cursor.isNull(columnIndexOrThrow_4) ? null : cursor.getString(columnIndexOrThrow_4);
                        final String tmp_4 = cursor.isNull(columnIndexOrThrow_5) ? null : cursor.getString(columnIndexOrThrow_5);
                        final String tmp_5 = cursor.isNull(columnIndexOrThrow_6) ? null : cursor.getString(columnIndexOrThrow_6);
                        final String tmp_6 = cursor.isNull(columnIndexOrThrow_7) ? null : cursor.getString(columnIndexOrThrow_7);
                        final String tmp_7 = cursor.isNull(columnIndexOrThrow_8) ? null : cursor.getString(columnIndexOrThrow_8);
                        final String tmp_8 = cursor.isNull(columnIndexOrThrow_9) ? null : cursor.getString(columnIndexOrThrow_9);
                        final String tmp_9 = cursor.isNull(columnIndexOrThrow_10) ? null : cursor.getString(columnIndexOrThrow_10);
                        final Integer tmp_10;
                        if (cursor.isNull(columnIndexOrThrow_11)) {
                            tmp_10 = null;
                        } else {
                            // getInt reads the stored read value; only the zero test below
                            // matters, so 0 becomes false and every other value becomes true.
                            tmp_10 = cursor.getInt(columnIndexOrThrow_11);
                        }
                        final Boolean tmp_11;
                        if (tmp_10 == null) {
                            tmp_11 = null;
                        } else {
                            tmp_11 = tmp_10 != 0;
                        }
                        final String tmp_12 = cursor.isNull(columnIndexOrThrow_12) ? null : cursor.getString(columnIndexOrThrow_12);
                        final String tmp_13;
                        if (cursor.isNull(columnIndexOrThrow_13)) {
                            tmp_13 = null;
                        } else {
                            tmp_13 = cursor.getString(columnIndexOrThrow_13);
                        }
                        final String tmp_14 = cursor.isNull(columnIndexOrThrow_14) ? null : cursor.getString(columnIndexOrThrow_14);
                        final String tmp_15 = cursor.isNull(columnIndexOrThrow_15) ? null : cursor.getString(columnIndexOrThrow_15);
                        final String tmp_16 = cursor.isNull(columnIndexOrThrow_16) ? null : cursor.getString(columnIndexOrThrow_16);
                        final String tmp_17 = cursor.isNull(columnIndexOrThrow_17) ? null : cursor.getString(columnIndexOrThrow_17);
                        final String tmp_18 = cursor.isNull(columnIndexOrThrow_18) ? null : cursor.getString(columnIndexOrThrow_18);
                        final String tmp_19 = cursor.isNull(columnIndexOrThrow_19) ? null : cursor.getString(columnIndexOrThrow_19);
                        final String tmp_20 = cursor.isNull(columnIndexOrThrow_20) ? null : cursor.getString(columnIndexOrThrow_20);
                        // The twenty values are passed in table column order, as in the other two
                        // branches, with the raw Integer tmp_10 omitted.
                        result.add(new SilentPushData(tmp, tmp_, tmp_2, tmp_3, tmp_4, tmp_5, tmp_6, tmp_7, tmp_8, tmp_9, tmp_11, tmp_12, tmp_13, tmp_14, tmp_15, tmp_16, tmp_17, tmp_18, tmp_19, tmp_20));
                    }
                    return result;
                } finally {
                    // The cursor is closed here on every path out of this branch.
                    cursor.close();
                }
            }
        }
    }

    @Override
    public final void finalize() {
        // Each of the three branches makes the same release() call, so kind has no effect here;
        // Room's release() returns the query object to its shared pool.
        switch(kind) {
            case 0: {
                statement.release();
                break;
            }
            // This is identical to case 0.
            case 1: {
                statement.release();
                break;
            }
            // This is identical to the two cases above, so any other kind also releases the
            // statement.
            default: {
                statement.release();
                break;
            }
        }
    }
}
