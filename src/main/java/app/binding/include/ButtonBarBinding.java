/*
 * Plays two separate roles behind one class: a view binding over whichever layout a factory or
 * constructor chose, and the Room DAO for OfflineLocation rows. The OrefDatabase_Impl constructor
 * fills database and both adapters and leaves every view field null. The view constructors and
 * factories fill root and their own views and leave the DAO fields null, so getAll, insert and
 * delete need an instance built with the database. getAll reads the table through a cursor, while
 * insert and delete pass their rows to the adapters inside one transaction each.
 */
package app.binding.include;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.priribex.meserhadash.R;

import app.data.dao.DeleteUpdateAdapter;
import app.data.dao.OfflineLocationDao;

import com.priribex.meserhadash.data.register_location.OfflineLocation;
import com.priribex.meserhadash.data_base.OrefDatabase_Impl;

import java.util.ArrayList;

/**
 * Merged class: built with the database it is the OfflineLocationDao that OrefDatabase_Impl hands
 * out. database holds the database, insertionAdapter the kind 7 InsertAdapter and
 * deletionAdapter the kind 3 DeleteUpdateAdapter.
 */
public final class ButtonBarBinding implements OfflineLocationDao, ViewBinding {
    public Object database;
    public Object insertionAdapter;
    public Object deletionAdapter;

    /**
     * The view-binding roles: the loading view (layout loading_animation_view: animationView), the
     * check row (layout button_bar: imageView) and the add-location toolbar (layout, searchLayout,
     * button).
     */
    public View root;
    public LottieAnimationView animationView;
    public ImageView imageView;
    public View layout;
    public ConstraintLayout searchLayout;
    public View button;

    private ButtonBarBinding(View root) {
        this.root = root;
    }

    /**
     * Used for the add-location toolbar; the passed layout doubles as root, so getRoot() returns
     * it.
     */
    public ButtonBarBinding(View layout, ConstraintLayout searchLayout, View button) {
        this(layout);
        this.layout = layout;
        this.searchLayout = searchLayout;
        this.button = button;
    }

    /**
     * Wraps an existing row view rather than inflating one. imageView holds whatever findViewById
     * returns for button_bar_image, and animationView and the toolbar fields stay null.
     */
    public static ButtonBarBinding bind(View root) {
        ButtonBarBinding binding = new ButtonBarBinding(root);
        binding.imageView = root.findViewById(R.id.button_bar_image);
        return binding;
    }

    /**
     * Inflates without attaching and then adds the view itself, so root is the inflated layout
     * even when attachToParent is true. Attaching through inflate would return parent instead.
     * parent must be non-null when attachToParent is true.
     */
    public static ButtonBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.loading_animation_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        LottieAnimationView animationView = ViewBindings.findChildViewById(root, R.id.animationView);
        // A layout without the animationView id fails at once, with the resource name in the
        // message, instead of returning a binding with a null view.
        if (animationView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.animationView)));
        }
        ButtonBarBinding binding = new ButtonBarBinding(root);
        binding.animationView = animationView;
        return binding;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public ButtonBarBinding(OrefDatabase_Impl database) {
        this.database = database;
        // Kind 7 makes the adapter use the OfflineLocation insert query and its five-column
        // binding.
        this.insertionAdapter = new InsertAdapter(database, 7);
        this.deletionAdapter = new DeleteUpdateAdapter(database, 3);
    }

    @Override
    public final ArrayList getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM offlinelocation", 0);
        RoomDatabase db = (OrefDatabase_Impl) this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = db.query(query);
        try {
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int radiusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "radius");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            // Sized from the row count so the list does not grow while filling. An empty table
            // gives an empty list, not null.
            ArrayList<OfflineLocation> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String time = cursor.getString(timeIndex);
                // The isNull checks keep SQL NULL as a Java null: a row with radius NULL yields
                // radius null, not the 0 that getInt would give.
                Double latitude = cursor.isNull(latitudeIndex) ? null : cursor.getDouble(latitudeIndex);
                Double longitude = cursor.isNull(longitudeIndex) ? null : cursor.getDouble(longitudeIndex);
                Integer radius = cursor.isNull(radiusIndex) ? null : cursor.getInt(radiusIndex);
                String type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                arrayList.add(new OfflineLocation(time, latitude, longitude, radius, type));
            }
            return arrayList;
        } finally {
            // Runs even when a column is missing and getColumnIndexOrThrow throws, so the cursor
            // is closed and the query object goes back to Room's pool.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void insert(OfflineLocation location) {
        RoomDatabase db = (OrefDatabase_Impl) this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            ((InsertAdapter) this.insertionAdapter).insert(location);
            // Marking success before endTransaction commits the row. If the adapter throws, this
            // step is skipped and endTransaction rolls back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final void delete(OfflineLocation... locations) {
        RoomDatabase db = (OrefDatabase_Impl) this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            ((DeleteUpdateAdapter) this.deletionAdapter).handleMultiple(locations);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
