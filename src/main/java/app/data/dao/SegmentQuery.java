/*
 * Runs a prepared Room query through the DAO's database and maps each result row, by column name,
 * to a Segment of ten fields, where isParent is an integer turned into a Boolean and every other
 * field is text. Each call() opens its own cursor and closes it in finally, while the statement
 * outlives the calls until finalize() releases it, so one instance can run its query any number of
 * times. The list branch and the single-row branch read the same ten columns in the same order and
 * differ only in how many rows they consume.
 */
package app.data.dao;

import com.priribex.meserhadash.data.segments.Segment;
import com.priribex.meserhadash.data_base.OrefDatabase_Impl;

import app.binding.include.OrefDaoImpl;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

// kind 0 reads all matching segments, any other kind reads only the first one or null
public final class SegmentQuery implements Callable {
    /**
     * The statement is reused on every call(). It is only handed release() in finalize().
     */
    public final int kind;
    /**
     * Only dao.database is used, and call() casts it to OrefDatabase_Impl, so any other database
     * type there throws ClassCastException at the first call.
     */
    public final OrefDaoImpl dao;
    public final RoomSQLiteQuery statement;
    /**
     * The constructor only stores its arguments; no query runs until call().
     */
    public SegmentQuery(OrefDaoImpl dao, RoomSQLiteQuery statement, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.statement = statement;
    }
    @Override
    public final Object call() {
        switch(kind) {
            case 0: {
                // Each call asks the database for a new cursor on the same statement, so repeated
                // calls see the table as it is at that moment.
                final var cursor = ((OrefDatabase_Impl) dao.database).query(statement);
                try {
                    // Column positions are looked up by name once per call rather than assumed. If
                    // the result lacks any of these ten names, getColumnIndexOrThrow throws
                    // IllegalArgumentException, and finally still closes the cursor.
                    final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "area");
                    final int columnIndexOrThrow_ = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int columnIndexOrThrow_2 = CursorUtil.getColumnIndexOrThrow(cursor, "isParent");
                    final int columnIndexOrThrow_3 = CursorUtil.getColumnIndexOrThrow(cursor, "parent");
                    final int columnIndexOrThrow_4 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int columnIndexOrThrow_5 = CursorUtil.getColumnIndexOrThrow(cursor, "sz");
                    final int columnIndexOrThrow_6 = CursorUtil.getColumnIndexOrThrow(cursor, "szSeconds");
                    final int columnIndexOrThrow_7 = CursorUtil.getColumnIndexOrThrow(cursor, "childs");
                    final int columnIndexOrThrow_8 = CursorUtil.getColumnIndexOrThrow(cursor, "centerX");
                    final int columnIndexOrThrow_9 = CursorUtil.getColumnIndexOrThrow(cursor, "centerY");
                    // getCount() only presizes the list; the loop adds one Segment per row, so an
                    // empty result gives an empty list, not null.
                    final var result = new ArrayList<Segment>(cursor.getCount());
                    // The cursor starts before the first row, so the first moveToNext() lands on
                    // row 0 and the loop ends after the last row.
                    while (cursor.moveToNext()) {
                        final String tmp;
                        if (cursor.isNull(columnIndexOrThrow)) {
                            tmp = null;
                        } else {
                            tmp = cursor.getString(columnIndexOrThrow);
                        }
                        final String tmp_ = cursor.isNull(columnIndexOrThrow_) ? null : cursor.getString(columnIndexOrThrow_);
                        final Integer tmp_2;
                        if (cursor.isNull(columnIndexOrThrow_2)) {
                            tmp_2 = null;
                        } else {
                            // isParent is stored as an integer and becomes a Boolean below: 0
                            // gives false, any other value such as 1 or 2 gives true, and NULL
                            // stays null.
                            tmp_2 = cursor.getInt(columnIndexOrThrow_2);
                        }
                        final Boolean tmp_3;
                        if (tmp_2 == null) {
                            tmp_3 = null;
                        } else {
                            tmp_3 = tmp_2 != 0;
                        }
                        final String tmp_4 = cursor.isNull(columnIndexOrThrow_3) ? null : cursor.getString(columnIndexOrThrow_3);
                        final String tmp_5 = cursor.isNull(columnIndexOrThrow_4) ? null : cursor.getString(columnIndexOrThrow_4);
                        final String tmp_6 = cursor.isNull(columnIndexOrThrow_5) ? null : cursor.getString(columnIndexOrThrow_5);
                        final String tmp_7 = cursor.isNull(columnIndexOrThrow_6) ? null : cursor.getString(columnIndexOrThrow_6);
                        final String tmp_8 = cursor.isNull(columnIndexOrThrow_7) ? null : cursor.getString(columnIndexOrThrow_7);
                        final String tmp_9 = cursor.isNull(columnIndexOrThrow_8) ? null : cursor.getString(columnIndexOrThrow_8);
                        final String tmp_10 = cursor.isNull(columnIndexOrThrow_9) ? null : cursor.getString(columnIndexOrThrow_9);
                        // The constructor arguments follow the order of the column lookups above:
                        // area, id, isParent, parent, name, sz, szSeconds, childs, centerX,
                        // centerY. Since nine of them are strings, swapping two would still
                        // compile and mix up their values.
                        result.add(new Segment(tmp, tmp_, tmp_3, tmp_4, tmp_5, tmp_6, tmp_7, tmp_8, tmp_9, tmp_10));
                    }
                    return result;
                } finally {
                    // Closing in finally frees the cursor on the normal return and on any
                    // exception from the lookups or reads.
                    cursor.close();
                }
            }
            default: {
                final var cursor = ((OrefDatabase_Impl) dao.database).query(statement);
                try {
                    final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "area");
                    final int columnIndexOrThrow_2 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int columnIndexOrThrow_3 = CursorUtil.getColumnIndexOrThrow(cursor, "isParent");
                    final int columnIndexOrThrow_4 = CursorUtil.getColumnIndexOrThrow(cursor, "parent");
                    final int columnIndexOrThrow_5 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int columnIndexOrThrow_6 = CursorUtil.getColumnIndexOrThrow(cursor, "sz");
                    final int columnIndexOrThrow_7 = CursorUtil.getColumnIndexOrThrow(cursor, "szSeconds");
                    final int columnIndexOrThrow_8 = CursorUtil.getColumnIndexOrThrow(cursor, "childs");
                    final int columnIndexOrThrow_9 = CursorUtil.getColumnIndexOrThrow(cursor, "centerX");
                    final int columnIndexOrThrow_10 = CursorUtil.getColumnIndexOrThrow(cursor, "centerY");
                    // moveToFirst() returns false on an empty result, which skips to the null
                    // return after the try; rows after the first are never read.
                    if (cursor.moveToFirst()) {
                        final Boolean isParent;
                        final String area;
                        if (cursor.isNull(columnIndexOrThrow)) {
                            area = null;
                        } else {
                            area = cursor.getString(columnIndexOrThrow);
                        }
                        final String id;
                        if (cursor.isNull(columnIndexOrThrow_2)) {
                            id = null;
                        } else {
                            id = cursor.getString(columnIndexOrThrow_2);
                        }
                        final Integer isParentValue;
                        if (cursor.isNull(columnIndexOrThrow_3)) {
                            isParentValue = null;
                        } else {
                            isParentValue = cursor.getInt(columnIndexOrThrow_3);
                        }
                        // The mapping is the same as in the list branch: a stored 0 gives false, a
                        // nonzero value gives true, and NULL stays null.
                        if (isParentValue == null) {
                            isParent = null;
                        } else {
                            isParent = isParentValue != 0;
                        }
                        final String parent;
                        if (cursor.isNull(columnIndexOrThrow_4)) {
                            parent = null;
                        } else {
                            parent = cursor.getString(columnIndexOrThrow_4);
                        }
                        final String name;
                        if (cursor.isNull(columnIndexOrThrow_5)) {
                            name = null;
                        } else {
                            name = cursor.getString(columnIndexOrThrow_5);
                        }
                        final String sz;
                        if (cursor.isNull(columnIndexOrThrow_6)) {
                            sz = null;
                        } else {
                            sz = cursor.getString(columnIndexOrThrow_6);
                        }
                        final String szSeconds;
                        if (cursor.isNull(columnIndexOrThrow_7)) {
                            szSeconds = null;
                        } else {
                            szSeconds = cursor.getString(columnIndexOrThrow_7);
                        }
                        final String childs;
                        if (cursor.isNull(columnIndexOrThrow_8)) {
                            childs = null;
                        } else {
                            childs = cursor.getString(columnIndexOrThrow_8);
                        }
                        final String centerX;
                        if (cursor.isNull(columnIndexOrThrow_9)) {
                            centerX = null;
                        } else {
                            centerX = cursor.getString(columnIndexOrThrow_9);
                        }
                        final String centerY;
                        if (cursor.isNull(columnIndexOrThrow_10)) {
                            centerY = null;
                        } else {
                            centerY = cursor.getString(columnIndexOrThrow_10);
                        }
                        // Returning from inside try still runs finally, so the cursor is closed
                        // before the Segment reaches the caller.
                        return new Segment(area, id, isParent, parent, name, sz, szSeconds, childs, centerX, centerY);
                    }

                } finally {
                    cursor.close();
                }
                // This is reached only when the cursor had no rows, so callers using this kind
                // must handle a null result.
                return null;
            }
        }
    }

    @Override
    public final void finalize() {
        // Both branches make the same call, so kind has no effect here. Room's release() hands the
        // RoomSQLiteQuery back to its shared pool, and it runs only when the garbage collector
        // finalizes this instance, so the statement stays with the instance for as long as the
        // instance is reachable.
        switch(kind) {
            case 0: {
                statement.release();
                break;
            }
            default: {
                statement.release();
                break;
            }
        }
    }
}
