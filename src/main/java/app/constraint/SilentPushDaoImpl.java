/*
 * Reads and writes the silentpushdata table, binds a layout that has a top bar, two image views
 * and a text view, and tracks which strings were already seen. The constructor that runs picks
 * which of these roles an instance plays. Each write runs its adapter inside its own transaction.
 * The observe methods build an IN list with one placeholder per type and wrap the query in a
 * SilentPushQuery, giving LiveData that Room's invalidation tracker refreshes when the table
 * changes. getById reads rows at once on the calling thread.
 */
package app.constraint;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priribex.meserhadash.R;
import com.priribex.meserhadash.data.silent_push.SilentPushData;
import com.priribex.meserhadash.data_base.OrefDatabase_Impl;

import app.binding.include.InsertAdapter;
import app.data.dao.DeleteUpdateAdapter;
import app.data.dao.SilentPushDao;
import app.data.dao.SilentPushQuery;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * One class serves several roles, picked by the constructor: a DAO over the database, a view
 * binding, or a seen-value set. The four Object fields hold different things in each role, and
 * bindingId records which constructor ran.
 */
public final class SilentPushDaoImpl implements SilentPushDao, ViewBinding {
    /**
     * Set by each constructor: 0 for the seen-set role, 1 for the database role, 11 for the
     * Closeable one, and whatever the caller passes to the five-argument form, which bind sets to
     * 5. getRoot switches on it.
     */
    public final int bindingId;
    public Object database;
    public Object deletionAdapter;
    public Object insertionAdapter;
    public Object updateAdapter;

    /**
     * Database role. Insertion, deletion and update each get their own adapter over the same
     * database. The numbers passed to the adapters are kept as they are.
     */
    public SilentPushDaoImpl(OrefDatabase_Impl orefDatabase_Impl) {
        this.bindingId = 1;
        this.database = orefDatabase_Impl;
        this.insertionAdapter = new InsertAdapter(orefDatabase_Impl, 9);
        this.deletionAdapter = new DeleteUpdateAdapter(orefDatabase_Impl, 1);
        this.updateAdapter = new DeleteUpdateAdapter(orefDatabase_Impl, 2);
    }

    /**
     * Only database is set here. The three adapter fields stay null.
     */
    public SilentPushDaoImpl(Closeable closeable) {
        this.bindingId = 11;
        this.database = closeable;
    }

    /**
     * View-binding role. bind passes the root layout, keepOpen, openSettings and the settings text
     * view, in that order.
     */
    public SilentPushDaoImpl(Object root, Object child1, Object child2, Object child3, int bindingId) {
        this.bindingId = bindingId;
        this.database = root;
        this.insertionAdapter = child1;
        this.deletionAdapter = child2;
        this.updateAdapter = child3;
    }

    /**
     * Looks up each required child in turn and returns at the first point where all of them are
     * found. Otherwise it throws, naming the first id that was not found.
     */
    public static SilentPushDaoImpl bind(View view) {
        // Preset so that a missing keepOpen is the id reported. Each later check moves it forward
        // before its lookup can fail.
        int missingId = R.id.keepOpen;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.keepOpen);
        if (imageView != null) {
            missingId = R.id.openSettings;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.openSettings);
            if (imageView2 != null) {
                // topBar must exist for binding to succeed, but it is not stored. The fields hold
                // the root, the two image views and the text view.
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.topBar);
                if (constraintLayout != null) {
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.userDefinedSettingsText);
                    if (textView != null) {
                        // Passing 5 makes getRoot cast database to ConstraintLayout, which matches
                        // the cast of view here.
                        return new SilentPushDaoImpl((ConstraintLayout) view, imageView, imageView2, textView, 5);
                    }
                    missingId = R.id.userDefinedSettingsText;
                } else {
                    missingId = R.id.topBar;
                }
            }
        }
        // getResourceName gives the full package:type/name form, so the message names the exact
        // layout id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void insertAll(List list) {
        RoomDatabase orefDatabase2 = (OrefDatabase_Impl) this.database;
        // Room rejects this call on the main thread.
        orefDatabase2.assertNotMainThread();
        orefDatabase2.beginTransaction();
        try {
            ((InsertAdapter) this.insertionAdapter).insert(list);
            orefDatabase2.setTransactionSuccessful();
        } finally {
            // If insert throws, setTransactionSuccessful is skipped, so ending the transaction
            // here rolls back the whole list.
            orefDatabase2.endTransaction();
        }
    }

    @Override
    public final LiveData observeBySegment(String topic, ArrayList types) {
        // For types ["a","b"] this builds "SELECT * FROM silentpushdata WHERE type IN (?,?) AND
        // segmentsId LIKE ?" with 3 arguments. The types fill indices 1 and 2 and topic fills 3.
        StringBuilder builder = new StringBuilder("SELECT * FROM silentpushdata WHERE type IN (");
        int size = types.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(") AND segmentsId LIKE ");
        builder.append("?");
        // The topic placeholder comes after all type placeholders, so its index is always the
        // last, size + 1.
        int argCount = size + 1;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), argCount);
        int index = 1;
        Iterator it = types.iterator();
        while (it.hasNext()) {
            String type = (String) it.next();
            // A null type binds SQL NULL, which never satisfies IN, so it matches no rows.
            if (type == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, type);
            }
            index++;
        }
        if (topic == null) {
            query.bindNull(argCount);
        } else {
            // LIKE treats % and _ in topic as wildcards and compares ASCII letters without regard
            // to case.
            query.bindString(argCount, topic);
        }
        RoomDatabase orefDatabase2 = (OrefDatabase_Impl) this.database;
        // Each observe method passes its own number to SilentPushQuery: 0 for observeByTypes, 1
        // here, 2 for observeForYourLocation.
        SilentPushQuery silentPushQuery = new SilentPushQuery(this, query, 1);
        // The LiveData watches the silentpushdata table. The query is not run here, so there is no
        // main-thread assertion.
        return orefDatabase2.getInvalidationTracker().createLiveData(new String[]{"silentpushdata"}, silentPushQuery);
    }

    @Override
    public final void insert(SilentPushData silentPushData) {
        RoomDatabase orefDatabase2 = (OrefDatabase_Impl) this.database;
        orefDatabase2.assertNotMainThread();
        orefDatabase2.beginTransaction();
        try {
            ((InsertAdapter) this.insertionAdapter).insert(silentPushData);
            orefDatabase2.setTransactionSuccessful();
        } finally {
            orefDatabase2.endTransaction();
        }
    }

    @Override
    public final ArrayList getById(String key) {
        Integer readValue;
        Boolean read;
        // Matches by LIKE, not =, so a key containing % or _ can return several rows, and ASCII
        // case is ignored. That is why the result is a list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM silentpushdata WHERE id LIKE ?", 1);
        if (key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }
        RoomDatabase orefDatabase2 = (OrefDatabase_Impl) this.database;
        orefDatabase2.assertNotMainThread();
        // Runs on the calling thread. The cursor and the query are both released in the finally
        // block, even if reading a row throws.
        Cursor cursor = orefDatabase2.query(query);
        try {
            // Column positions are looked up by name once, before the loop, so the row order of
            // the table does not matter.
            int areaNameIndex = CursorUtil.getColumnIndex(cursor, "areaName");
            int descIndex = CursorUtil.getColumnIndex(cursor, "desc");
            int idIndex = CursorUtil.getColumnIndex(cursor, "id");
            int instanceIndex = CursorUtil.getColumnIndex(cursor, "instance");
            int isForYourLocationIndex = CursorUtil.getColumnIndex(cursor, "isForYourLocation");
            int segmentsIdIndex = CursorUtil.getColumnIndex(cursor, "segmentsId");
            int threatIdIndex = CursorUtil.getColumnIndex(cursor, "threatId");
            int timeIndex = CursorUtil.getColumnIndex(cursor, "time");
            int titleIndex = CursorUtil.getColumnIndex(cursor, "title");
            int typeIndex = CursorUtil.getColumnIndex(cursor, "type");
            int readIndex = CursorUtil.getColumnIndex(cursor, "read");
            int timeToProtectedSpaceIndex = CursorUtil.getColumnIndex(cursor, "timeToProtectedSpace");
            int formattingIndex = CursorUtil.getColumnIndex(cursor, "formatting");
            int buttonTextIndex = CursorUtil.getColumnIndex(cursor, "buttonText");
            int buttonUriIndex = CursorUtil.getColumnIndex(cursor, "buttonUri");
            int msgIdIndex = CursorUtil.getColumnIndex(cursor, "msgId");
            int deliveryIdIndex = CursorUtil.getColumnIndex(cursor, "deliveryId");
            int senderTypeIndex = CursorUtil.getColumnIndex(cursor, "senderType");
            int alertTitleIndex = CursorUtil.getColumnIndex(cursor, "alertTitle");
            int languageIndex = CursorUtil.getColumnIndex(cursor, "language");
            // Sized to the row count up front. No matching rows gives an empty list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String areaName = cursor.isNull(areaNameIndex) ? null : cursor.getString(areaNameIndex);
                String desc = cursor.isNull(descIndex) ? null : cursor.getString(descIndex);
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                String instance = cursor.isNull(instanceIndex) ? null : cursor.getString(instanceIndex);
                String isForYourLocation = cursor.isNull(isForYourLocationIndex) ? null : cursor.getString(isForYourLocationIndex);
                String segmentsId = cursor.isNull(segmentsIdIndex) ? null : cursor.getString(segmentsIdIndex);
                String threatId = cursor.isNull(threatIdIndex) ? null : cursor.getString(threatIdIndex);
                String time = cursor.isNull(timeIndex) ? null : cursor.getString(timeIndex);
                String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                String type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                // read is stored as an integer. NULL stays null, 0 becomes false, and any other
                // value, such as 2, becomes true.
                if (cursor.isNull(readIndex)) {
                    readValue = null;
                } else {
                    readValue = Integer.valueOf(cursor.getInt(readIndex));
                }
                if (readValue == null) {
                    read = null;
                } else {
                    read = Boolean.valueOf(readValue.intValue() != 0);
                }
                String timeToProtectedSpace = cursor.isNull(timeToProtectedSpaceIndex) ? null : cursor.getString(timeToProtectedSpaceIndex);
                String formatting = cursor.isNull(formattingIndex) ? null : cursor.getString(formattingIndex);
                String buttonText = cursor.isNull(buttonTextIndex) ? null : cursor.getString(buttonTextIndex);
                String buttonUri = cursor.isNull(buttonUriIndex) ? null : cursor.getString(buttonUriIndex);
                String msgId = cursor.isNull(msgIdIndex) ? null : cursor.getString(msgIdIndex);
                String deliveryId = cursor.isNull(deliveryIdIndex) ? null : cursor.getString(deliveryIdIndex);
                String senderType = cursor.isNull(senderTypeIndex) ? null : cursor.getString(senderTypeIndex);
                String alertTitle = cursor.isNull(alertTitleIndex) ? null : cursor.getString(alertTitleIndex);
                String language = cursor.isNull(languageIndex) ? null : cursor.getString(languageIndex);
                // Arguments follow the order of SilentPushData's constructor, which is not the
                // order of the columns above. Reordering either one needs the other to match.
                arrayList.add(new SilentPushData(areaName, desc, id, instance, isForYourLocation, segmentsId, threatId, time, title, type, read, timeToProtectedSpace, formatting, buttonText, buttonUri, msgId, deliveryId, senderType, alertTitle, language));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void delete(SilentPushData silentPushData) {
        RoomDatabase orefDatabase2 = (OrefDatabase_Impl) this.database;
        orefDatabase2.assertNotMainThread();
        orefDatabase2.beginTransaction();
        try {
            ((DeleteUpdateAdapter) this.deletionAdapter).handle(silentPushData);
            orefDatabase2.setTransactionSuccessful();
        } finally {
            orefDatabase2.endTransaction();
        }
    }

    @Override
    public final LiveData observeByTypes(ArrayList types) {
        // For three types this builds "... WHERE type IN (?,?,?)" with exactly three arguments
        // bound at 1, 2 and 3, and no extra filter.
        StringBuilder builder = new StringBuilder("SELECT * FROM silentpushdata WHERE type IN (");
        int size = types.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), size);
        Iterator it = types.iterator();
        int index = 1;
        while (it.hasNext()) {
            String type = (String) it.next();
            if (type == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, type);
            }
            index++;
        }
        RoomDatabase orefDatabase2 = (OrefDatabase_Impl) this.database;
        SilentPushQuery silentPushQuery = new SilentPushQuery(this, query, 0);
        return orefDatabase2.getInvalidationTracker().createLiveData(new String[]{"silentpushdata"}, silentPushQuery);
    }

    @Override
    public final void update(SilentPushData silentPushData) {
        RoomDatabase orefDatabase2 = (OrefDatabase_Impl) this.database;
        orefDatabase2.assertNotMainThread();
        orefDatabase2.beginTransaction();
        try {
            ((DeleteUpdateAdapter) this.updateAdapter).handle(silentPushData);
            // Same transaction pattern as insert. A throw from the adapter rolls the update back.
            orefDatabase2.setTransactionSuccessful();
        } finally {
            orefDatabase2.endTransaction();
        }
    }

    @Override
    public final View getRoot() {
        // Only use this on view-binding instances. On the DAO, database is not a layout and the
        // cast fails. Ids 2 to 7 give ConstraintLayout; 8 and every other id give
        // LinearLayout.
        switch (this.bindingId) {
            case 2:
                return (ConstraintLayout) this.database;
            case 3:
                return (ConstraintLayout) this.database;
            case 4:
                return (ConstraintLayout) this.database;
            case 5:
                return (ConstraintLayout) this.database;
            case 6:
                return (ConstraintLayout) this.database;
            case 7:
                return (ConstraintLayout) this.database;
            case 8:
                return (LinearLayout) this.database;
            default:
                return (LinearLayout) this.database;
        }
    }

    @Override
    public final LiveData observeForYourLocation(ArrayList types) {
        // Like observeBySegment, but the last placeholder is always bound to the text "true", with
        // no caller input.
        StringBuilder builder = new StringBuilder("SELECT * FROM silentpushdata WHERE type IN (");
        int size = types.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(") AND isForYourLocation LIKE ");
        builder.append("?");
        int argCount = size + 1;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), argCount);
        int index = 1;
        Iterator it = types.iterator();
        while (it.hasNext()) {
            String type = (String) it.next();
            if (type == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, type);
            }
            index++;
        }
        // Only rows whose isForYourLocation text is "true" match. Because LIKE ignores ASCII case,
        // "TRUE" also matches.
        query.bindString(argCount, "true");
        RoomDatabase orefDatabase2 = (OrefDatabase_Impl) this.database;
        SilentPushQuery silentPushQuery = new SilentPushQuery(this, query, 2);
        return orefDatabase2.getInvalidationTracker().createLiveData(new String[]{"silentpushdata"}, silentPushQuery);
    }

    // Keeps the first two values in fields and switches to a set from the third one on.
    public boolean markSeen(String value) {
        String first = (String) this.insertionAdapter;
        if (first == null) {
            this.insertionAdapter = value;
            return false;
        }
        // value must not be null once a first value is stored, because equals is called on it.
        if (value.equals(first)) {
            return true;
        }
        String second = (String) this.deletionAdapter;
        if (second == null) {
            this.deletionAdapter = value;
            return false;
        }
        if (value.equals(second)) {
            return true;
        }
        // The set is seeded with the first two values, so from the third distinct value on, only
        // the set answers lookups. The two fields still short-circuit first.
        if (((HashSet) this.updateAdapter) == null) {
            HashSet hashSet = new HashSet(16);
            this.updateAdapter = hashSet;
            hashSet.add((String) this.insertionAdapter);
            ((HashSet) this.updateAdapter).add((String) this.deletionAdapter);
        }
        // HashSet.add returns false when the value is already present, so the result is flipped to
        // mean "already seen".
        return !((HashSet) this.updateAdapter).add(value);
    }

    /**
     * Seen-set role: bindingId 0 and all four Object fields null, which markSeen requires at its
     * start.
     */
    public SilentPushDaoImpl() {
        this.bindingId = 0;
    }
}
