/*
 * Backs Room data access for two tables and several view bindings, and formats an intent summary.
 * The static bind and inflate factories look up required child views, throw naming the first one
 * missing, and store the root layout and two children. The database constructor creates the insert
 * adapter plus either a delete adapter or a clear statement. Writes run inside a Room transaction
 * that is rolled back unless the delegate returns. Blocking reads acquire a pooled query, map
 * cursor columns by name and release both in finally. Observing reads hand the query to
 * SegmentQuery and the segment table's invalidation tracker.
 */
package app.binding.include;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;

import app.constraint.SilentPushDaoImpl;
import app.data.dao.AlertMessageDao;
import app.data.dao.DeleteUpdateAdapter;
import app.data.dao.SegmentDao;
import app.data.dao.SegmentQuery;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priribex.meserhadash.R;
import com.priribex.meserhadash.data.localizable_defined_alerts.LocalizableDefinedMessagesRowData;
import com.priribex.meserhadash.data.segments.Segment;
import com.priribex.meserhadash.data_base.OrefDatabase_Impl;

import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * One class plays several unrelated roles, picked by kind: view bindings (6, 8, 9), database
 * access objects (3 and others) and an intent summary (13). Each method casts database, dao and
 * helper to the types its own role stores, so calling it on an instance built for another role
 * throws ClassCastException.
 */
public final class OrefDaoImpl implements AlertMessageDao, SegmentDao, ViewBinding {

    // Selects which of the combined roles this instance plays
    public final int kind;
    /**
     * Holds the Room database for dao roles, the root ConstraintLayout for view bindings (what
     * getRoot returns), and the intent's data Uri for kind 13.
     */
    public final Object database;
    /**
     * Holds the InsertAdapter for dao roles, the first kept child for bindings (the
     * SilentPushDaoImpl-bound text for kind 6, icon for 9, name for 8), and the intent action for
     * kind 13.
     */
    public final Object dao;
    /**
     * Holds the DeleteUpdateAdapter (default dao kind) or the QueryStatement (kind 3), the second
     * kept child for bindings, or the intent MIME type for kind 13.
     */
    public final Object helper;

    /**
     * Stores the four values unchecked; the binding factories use it and pass the root layout as
     * database.
     */
    public OrefDaoImpl(Object database, int kind, Object dao, Object helper) {
        this.kind = kind;
        this.database = database;
        this.dao = dao;
        this.helper = helper;
    }

    /**
     * Requires text and indicator children; viewId tracks the first one not found, so the
     * exception names it. Casts rootView to ConstraintLayout, so another root type throws
     * ClassCastException.
     */
    public static OrefDaoImpl bindRowView(View rootView) {
        int viewId = R.id.text;
        View text = ViewBindings.findChildViewById(rootView, R.id.text);
        if (text != null) {
            SilentPushDaoImpl textView = SilentPushDaoImpl.bind(text);
            View indicator = ViewBindings.findChildViewById(rootView, R.id.indicator);
            if (indicator != null) {
                return new OrefDaoImpl((ConstraintLayout) rootView, 6, textView, indicator);
            }
            // Reached only when text was found but indicator was not, so the message names
            // indicator instead of text.
            viewId = R.id.indicator;
        }
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Checks four children in order, advancing viewId just before each lookup so the message names
     * the first missing one; textNotificationItem and notification_item_base are only checked for
     * presence, and only the two icons are kept.
     */
    public static OrefDaoImpl bindDetailView(View rootView) {
        int viewId = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
        if (icon != null) {
            viewId = R.id.icon1;
            ImageView icon1 = ViewBindings.findChildViewById(rootView, R.id.icon1);
            if (icon1 != null) {
                viewId = R.id.textNotificationItem;
                if ((TextView) ViewBindings.findChildViewById(rootView, R.id.textNotificationItem) != null) {
                    viewId = R.id.notification_item_base;
                    if ((ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.notification_item_base) != null) {
                        return new OrefDaoImpl((ConstraintLayout) rootView, 9, icon, icon1);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    /**
     * Inflates the tab item with attachToRoot false, so the caller must add getRoot() to a parent
     * itself; then requires name and value_text_view.
     */
    public static OrefDaoImpl inflate(LayoutInflater inflater, ConstraintLayout parent) {
        View root = inflater.inflate(R.layout.shelter_info_dialog_tab_item, parent, false);
        int viewId = R.id.name;
        TextView name = ViewBindings.findChildViewById(root, R.id.name);
        if (name != null) {
            viewId = R.id.value_text_view;
            TextView valueTextView = ViewBindings.findChildViewById(root, R.id.value_text_view);
            if (valueTextView != null) {
                return new OrefDaoImpl((ConstraintLayout) root, 8, name, valueTextView);
            }
        }
        String missingId = root.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Runs the batch insert from dao in one transaction: if it throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back every row of list, so none are kept.
     */
    @Override
    public void insertAll(List list) {
        RoomDatabase db = (OrefDatabase_Impl) this.database;
        // Room check that rejects this blocking call from inside a suspending transaction.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            ((InsertAdapter) dao).insert((List) list);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns every row in a list presized from the cursor count; an empty table gives an empty
     * list, never null.
     */
    @Override
    public ArrayList getAll() {
        RoomSQLiteQuery roomSqliteQuery = RoomSQLiteQuery.acquire("SELECT * FROM localizabledefinedmessagesrowdata", 0);
        RoomDatabase db = (OrefDatabase_Impl) this.database;
        db.assertNotSuspendingTransaction();

        Cursor cursor = db.query(roomSqliteQuery);
        try {
            int indexOfPrimaryKey = CursorUtil.getColumnIndex(cursor, "primaryKey");
            int indexOfId = CursorUtil.getColumnIndex(cursor, "id");
            int indexOfInstance = CursorUtil.getColumnIndex(cursor, "instance");
            int indexOfLanguage = CursorUtil.getColumnIndex(cursor, "language");
            int indexOfTitle = CursorUtil.getColumnIndex(cursor, "title");
            int indexOfDesc = CursorUtil.getColumnIndex(cursor, "desc");
            int indexOfFormatting = CursorUtil.getColumnIndex(cursor, "formatting");
            int indexOfButtonURI = CursorUtil.getColumnIndex(cursor, "buttonURI");
            int indexOfButtonText = CursorUtil.getColumnIndex(cursor, "buttonText");
            ArrayList<LocalizableDefinedMessagesRowData> arrayList =
                    new ArrayList<LocalizableDefinedMessagesRowData>(cursor.getCount());
            while (cursor.moveToNext()) {
                // primaryKey is read without the isNull check every other column gets, where SQL
                // NULL becomes Java null.
                int i = cursor.getInt(indexOfPrimaryKey);
                String string2 = cursor.isNull(indexOfId) ? null : cursor.getString(indexOfId);
                String string3 = cursor.isNull(indexOfInstance) ? null : cursor.getString(indexOfInstance);
                String string4 = cursor.isNull(indexOfLanguage) ? null : cursor.getString(indexOfLanguage);
                String string5 = cursor.isNull(indexOfTitle) ? null : cursor.getString(indexOfTitle);
                String string6 = cursor.isNull(indexOfDesc) ? null : cursor.getString(indexOfDesc);
                String string7 = cursor.isNull(indexOfFormatting) ? null : cursor.getString(indexOfFormatting);
                String string8 = cursor.isNull(indexOfButtonURI) ? null : cursor.getString(indexOfButtonURI);
                String string = cursor.isNull(indexOfButtonText) ? null : cursor.getString(indexOfButtonText);
                // Argument order is primaryKey, id, instance, language, title, desc, formatting,
                // buttonURI, buttonText; the variable named string carries buttonText.
                LocalizableDefinedMessagesRowData localizableDefinedMessagesRowData = new LocalizableDefinedMessagesRowData(i, string2, string3, string4, string5, string6, string7, string8, string);
                arrayList.add(localizableDefinedMessagesRowData);
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the pooled query happen on both return and
            // exception; the query must not be touched after release.
            cursor.close();
            roomSqliteQuery.release();
        }
    }

    /**
     * Same transaction pattern as insertAll, but the adapter receives the varargs array directly;
     * an empty array commits an empty transaction.
     */
    @Override
    public void insert(Segment... segmentArr) {
        RoomDatabase db = (OrefDatabase_Impl) this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            ((InsertAdapter) dao).insert(segmentArr);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Only instances from the default branch of the database constructor hold a
     * DeleteUpdateAdapter in helper; kind 3 throws ClassCastException here.
     */
    @Override
    public void delete(LocalizableDefinedMessagesRowData localizableDefinedMessagesRowData) {
        RoomDatabase db = (OrefDatabase_Impl) this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            ((DeleteUpdateAdapter) helper).handle(localizableDefinedMessagesRowData);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Matches with LIKE, so % and _ in the arguments act as wildcards, e.g. language "e%" matches
     * "en"; returns the first matching row or null when none match, ignoring further matches.
     */
    @Override
    public LocalizableDefinedMessagesRowData find(String id, String instance, String language) {
        RoomSQLiteQuery roomSqliteQuery = RoomSQLiteQuery.acquire("SELECT * FROM localizabledefinedmessagesrowdata WHERE id LIKE ? AND instance LIKE ? AND language LIKE ?", 3);
        roomSqliteQuery.bindString(1, id);
        roomSqliteQuery.bindString(2, instance);
        roomSqliteQuery.bindString(3, language);
        RoomDatabase db = (OrefDatabase_Impl) this.database;
        db.assertNotSuspendingTransaction();

        Cursor cursor = db.query(roomSqliteQuery);
        try {
            int indexOfPrimaryKey = CursorUtil.getColumnIndex(cursor, "primaryKey");
            int indexOfId = CursorUtil.getColumnIndex(cursor, "id");
            int indexOfInstance = CursorUtil.getColumnIndex(cursor, "instance");
            int indexOfLanguage = CursorUtil.getColumnIndex(cursor, "language");
            int indexOfTitle = CursorUtil.getColumnIndex(cursor, "title");
            int indexOfDesc = CursorUtil.getColumnIndex(cursor, "desc");
            int indexOfFormatting = CursorUtil.getColumnIndex(cursor, "formatting");
            int indexOfButtonURI = CursorUtil.getColumnIndex(cursor, "buttonURI");
            int indexOfButtonText = CursorUtil.getColumnIndex(cursor, "buttonText");
            LocalizableDefinedMessagesRowData localizableDefinedMessagesRowData = null;
            if (cursor.moveToFirst()) {
                int i2 = cursor.getInt(indexOfPrimaryKey);
                String string3 = cursor.isNull(indexOfId) ? null : cursor.getString(indexOfId);
                String string4 = cursor.isNull(indexOfInstance) ? null : cursor.getString(indexOfInstance);
                String string5 = cursor.isNull(indexOfLanguage) ? null : cursor.getString(indexOfLanguage);
                String string6 = cursor.isNull(indexOfTitle) ? null : cursor.getString(indexOfTitle);
                String string7 = cursor.isNull(indexOfDesc) ? null : cursor.getString(indexOfDesc);
                String string8 = cursor.isNull(indexOfFormatting) ? null : cursor.getString(indexOfFormatting);
                String string9 = cursor.isNull(indexOfButtonURI) ? null : cursor.getString(indexOfButtonURI);
                String string2 = cursor.isNull(indexOfButtonText) ? null : cursor.getString(indexOfButtonText);
                localizableDefinedMessagesRowData = new LocalizableDefinedMessagesRowData(i2, string3, string4, string5, string6, string7, string8, string9, string2);
            }
            return localizableDefinedMessagesRowData;
        } finally {
            cursor.close();
            roomSqliteQuery.release();
        }
    }

    /**
     * Does not query here: the invalidation tracker gets a SegmentQuery built from this instance,
     * the query and 1, and the returned LiveData is refreshed when the segment table changes.
     * Unlike the blocking reads, there is no transaction check.
     */
    @Override
    public LiveData observeById(String id) {
        RoomSQLiteQuery roomSqliteQuery = RoomSQLiteQuery.acquire("SELECT * FROM segment WHERE id = ?", 1);
        // A null id binds SQL NULL, and id = NULL is never true in SQL, so that query matches no
        // rows.
        if (id == null) {
            roomSqliteQuery.bindNull(1);
        } else {
            roomSqliteQuery.bindString(1, id);
        }
        RoomDatabase db = (OrefDatabase_Impl) this.database;
        String[] tables = {"segment"};
        SegmentQuery segmentQuery = new SegmentQuery(this, roomSqliteQuery, 1);
        return db.getInvalidationTracker().createLiveData(tables, segmentQuery);
    }

    /**
     * Returns the first segment whose id equals the argument, or null when none matches, which
     * includes a null id.
     */
    @Override
    public Segment getById(String id) {
        Boolean bool;

        RoomSQLiteQuery roomSqliteQuery = RoomSQLiteQuery.acquire("SELECT * FROM segment WHERE id = ?", 1);
        if (id == null) {
            roomSqliteQuery.bindNull(1);
        } else {
            roomSqliteQuery.bindString(1, id);
        }
        RoomDatabase db = (OrefDatabase_Impl) this.database;
        db.assertNotSuspendingTransaction();

        Cursor cursor = db.query(roomSqliteQuery);
        try {
            int indexOfArea = CursorUtil.getColumnIndex(cursor, "area");
            int indexOfId = CursorUtil.getColumnIndex(cursor, "id");
            int indexOfIsParent = CursorUtil.getColumnIndex(cursor, "isParent");
            int indexOfParent = CursorUtil.getColumnIndex(cursor, "parent");
            int indexOfName = CursorUtil.getColumnIndex(cursor, "name");
            int indexOfSz = CursorUtil.getColumnIndex(cursor, "sz");
            int indexOfSzSeconds = CursorUtil.getColumnIndex(cursor, "szSeconds");
            int indexOfChilds = CursorUtil.getColumnIndex(cursor, "childs");
            int indexOfCenterX = CursorUtil.getColumnIndex(cursor, "centerX");
            int indexOfCenterY = CursorUtil.getColumnIndex(cursor, "centerY");

            Segment segment = null;

            if (cursor.moveToFirst()) {
                String string2 = cursor.isNull(indexOfArea) ? null : cursor.getString(indexOfArea);
                String string3 = cursor.isNull(indexOfId) ? null : cursor.getString(indexOfId);

                Integer integer;
                // Going through a nullable Integer keeps SQL NULL apart from 0: NULL stays null, 0
                // gives false, and 1 or 5 give true.
                if (cursor.isNull(indexOfIsParent))
                    integer = null;
                else
                    integer = cursor.getInt(indexOfIsParent);

                if (integer == null)
                    bool = null;
                else
                    bool = integer == 0 ? Boolean.FALSE : true;

                String string4 = cursor.isNull(indexOfParent) ? null : cursor.getString(indexOfParent);
                String string5 = cursor.isNull(indexOfName) ? null : cursor.getString(indexOfName);
                String string6 = cursor.isNull(indexOfSz) ? null : cursor.getString(indexOfSz);
                String string7 = cursor.isNull(indexOfSzSeconds) ? null : cursor.getString(indexOfSzSeconds);
                String string8 = cursor.isNull(indexOfChilds) ? null : cursor.getString(indexOfChilds);
                String string9 = cursor.isNull(indexOfCenterX) ? null : cursor.getString(indexOfCenterX);
                String string10 = cursor.isNull(indexOfCenterY) ? null : cursor.getString(indexOfCenterY);
                // Argument order is area, id, isParent, parent, name, sz, szSeconds, childs,
                // centerX, centerY; all but isParent are read as strings.
                segment = new Segment(string2, string3, bool, string4, string5, string6, string7, string8, string9, string10);
            }
            return segment;
        } finally {
            cursor.close();
            roomSqliteQuery.release();
        }
    }

    /**
     * Valid only for binding kinds; for dao or intent kinds the cast of database throws
     * ClassCastException.
     */
    @Override
    public View getRoot() {
        return (ConstraintLayout) database;
    }

    /**
     * Builds one IN clause with a placeholder per element, e.g. three ids give "id in (?,?)" plus
     * one more "?" for three. No ORDER BY, so rows need not follow list order, duplicate ids yield
     * one row each, and a null element binds NULL and matches nothing.
     */
    @Override
    public ArrayList findByIds(List list) {
        StringBuilder builder = new StringBuilder("SELECT * FROM segment WHERE id in (");

        int size = list.size();
        StringUtil.appendPlaceholders(builder, size);
        // The bind count passed to acquire must equal the placeholder count, which is why size is
        // reused; an empty list gives "in ()", which SQLite accepts and matches no rows.
        RoomSQLiteQuery roomSqliteQuery = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);

        // Parameter indexes start at 1, as in SQLite's numbering.
        int i = 1;
        for (String str : (List<String>) list) {
            if (str == null)
                roomSqliteQuery.bindNull(i);
            else
                roomSqliteQuery.bindString(i, str);

            i++;
        }
        RoomDatabase db = (OrefDatabase_Impl) this.database;
        db.assertNotSuspendingTransaction();

        Cursor cursor = db.query(roomSqliteQuery);
        try {
            int indexOfArea = CursorUtil.getColumnIndex(cursor, "area");
            int indexOfId = CursorUtil.getColumnIndex(cursor, "id");
            int indexOfIsParent = CursorUtil.getColumnIndex(cursor, "isParent");
            int indexOfParent = CursorUtil.getColumnIndex(cursor, "parent");
            int indexOfName = CursorUtil.getColumnIndex(cursor, "name");
            int indexOfSz = CursorUtil.getColumnIndex(cursor, "sz");
            int indexOfSzSeconds = CursorUtil.getColumnIndex(cursor, "szSeconds");
            int indexOfChilds = CursorUtil.getColumnIndex(cursor, "childs");
            int indexOfCenterX = CursorUtil.getColumnIndex(cursor, "centerX");
            int indexOfCenterY = CursorUtil.getColumnIndex(cursor, "centerY");
            ArrayList<Segment> arrayList = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                Segment segment;
                Boolean bool;

                String string = cursor.isNull(indexOfArea) ? null : cursor.getString(indexOfArea);

                String string2 = cursor.isNull(indexOfId) ? null : cursor.getString(indexOfId);
                Integer integer;

                if (cursor.isNull(indexOfIsParent)) {
                    integer = null;
                } else {
                    integer = cursor.getInt(indexOfIsParent);
                }
                if (integer == null) {

                    bool = null;

                } else {

                    // Same mapping as in getById: NULL to null, 0 to false, anything else to
                    // true.
                    bool = integer == 0 ? Boolean.FALSE : true;

                }
                String string3 = cursor.isNull(indexOfParent) ? null : cursor.getString(indexOfParent);
                String string4 = cursor.isNull(indexOfName) ? null : cursor.getString(indexOfName);
                String string5 = cursor.isNull(indexOfSz) ? null : cursor.getString(indexOfSz);
                String string6 = cursor.isNull(indexOfSzSeconds) ? null : cursor.getString(indexOfSzSeconds);
                String string7 = cursor.isNull(indexOfChilds) ? null : cursor.getString(indexOfChilds);
                String string8 = cursor.isNull(indexOfCenterX) ? null : cursor.getString(indexOfCenterX);
                String string9 = cursor.isNull(indexOfCenterY) ? null : cursor.getString(indexOfCenterY);

                segment = new Segment(string, string2, bool, string3, string4, string5, string6, string7, string8, string9);
                arrayList.add(segment);

            }
            return arrayList;
        } finally {
            cursor.close();
            roomSqliteQuery.release();
        }
    }

    /**
     * Observes only top-level segments, those whose parent is NULL; built like observeById but
     * with 0 passed to SegmentQuery and no parameter bound.
     */
    @Override
    public LiveData observeAll() {
        RoomSQLiteQuery roomSqliteQuery = RoomSQLiteQuery.acquire("SELECT * FROM segment WHERE parent IS NULL", 0);
        RoomDatabase db = (OrefDatabase_Impl) this.database;
        String[] tables = {"segment"};
        SegmentQuery segmentQuery = new SegmentQuery(this, roomSqliteQuery, 0);
        return db.getInvalidationTracker().createLiveData(tables, segmentQuery);
    }

    /**
     * Acquires the shared statement from helper before the transaction and releases it in finally
     * after ending it, so it returns for reuse even if the update throws. Only kind 3 holds a
     * QueryStatement in helper.
     */
    @Override
    public void clear() {
        RoomDatabase db = (OrefDatabase_Impl) this.database;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement resultCompleter = (QueryStatement) this.helper;
        SupportSQLiteStatement supportSqliteStatementAcquire = resultCompleter.acquire();
        db.beginTransaction();
        try {
            supportSqliteStatementAcquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            resultCompleter.release(supportSqliteStatementAcquire);
        }
    }

    /**
     * Only kind 13 gets the custom form, and null fields are skipped: a MIME type of text/plain
     * with no data or action gives "NavDeepLinkRequest{ mimetype=text/plain }".
     */
    @Override
    public String toString() {
        switch (kind) {
            case 13:
                StringBuilder sb = new StringBuilder("NavDeepLinkRequest{");

                Uri uri = (Uri) database;
                if (uri != null) {
                    sb.append(" uri=");
                    sb.append(uri.toString());
                }

                String action = (String) dao;
                if (action != null) {
                    sb.append(" action=");
                    sb.append(action);
                }

                String mimeType = (String) helper;
                if (mimeType != null) {
                    sb.append(" mimetype=");
                    sb.append(mimeType);
                }

                sb.append(" }");
                return sb.toString();

            default:
                return super.toString();
        }
    }

    /**
     * Kind 3 pairs an InsertAdapter with a QueryStatement for clear; any other kind, including 6,
     * 8, 9 or 13, takes the default branch with an InsertAdapter and a DeleteUpdateAdapter for
     * delete.
     */
    public OrefDaoImpl(OrefDatabase_Impl database, int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                this.database = database;
                dao = new InsertAdapter(database, 8);
                helper = new QueryStatement(database, 10);
                return;
            default:
                this.database = database;
                dao = new InsertAdapter(database, 6);
                helper = new DeleteUpdateAdapter(database, 0);
                return;
        }
    }

    /**
     * Reads data, action and type once; these stored values are what toString prints.
     */
    public OrefDaoImpl(Intent intent) {
        kind = 13;
        Uri data = intent.getData();
        String action = intent.getAction();
        String type = intent.getType();
        database = data;
        dao = action;
        helper = type;
    }
}
