/*
 * Handles three buttons on the add-location screen, with the type given at construction choosing
 * which. Type 0 asks the view model for the polygon at the logic's stored location and observes
 * the answer with the logic's SegmentPolygonCallback. Type 1 saves the view model's selected
 * segment, logs the add with the resulting area count and starts the location service. Any other
 * type acts as back. Types 0 and 1 read their state from the activity's logic, so it must be set
 * before either is clicked.
 */
package app.addlocation;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import app.util2.FirebaseAnalyticsManager;
import app.util2.PrefKeys;
import com.priribex.meserhadash.R;
import com.priribex.meserhadash.data.add_area.LocationData;
import com.priribex.meserhadash.data.segments.Segment;
import com.priribex.meserhadash.location.LocationService;
import com.priribex.meserhadash.ui.addLocation.AddLocationActivity;
import network.ResponseObserver;

import java.util.List;

public final class AddLocationClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0, 1, or any other value for back.
     */
    public final int type;
    public final AddLocationActivity activity;

    public AddLocationClickListener(AddLocationActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AddLocationActivity activity = this.activity;
        switch (type) {
            case 0:
                {
                    AddLocationLogic logic = activity.logic;
                    if (logic == null) {
                        // An activity whose logic was never assigned ends the click with
                        // UninitializedPropertyAccessException; the throw null after it is never
                        // reached.
                        Intrinsics.throwUninitializedPropertyAccessException("logic");
                        throw null;
                    }
                    logic.view.showLoading();
                    LocationData location = logic.location;
                    // With no stored location, both coordinates become the text "null", because
                    // String.valueOf receives a null Double; a location at 32.1, 34.8 gives "32.1"
                    // and "34.8".
                    String latitude = String.valueOf(location != null ? Double.valueOf(location.getLatitude()) : null);
                    String longitude = String.valueOf(location != null ? Double.valueOf(location.getLongitude()) : null);
                    LiveData data = logic.viewModel.fetchPolygonByLocation(latitude, longitude);
                    // A null LiveData leaves nothing to observe, so no callback is attached before
                    // returning.
                    if (data != null) {
                        ResponseObserver observer = new ResponseObserver<>(logic.new SegmentPolygonCallback());
                        // Observing with the logic's lifecycle owner ties the callback to that
                        // owner's lifecycle.
                        data.observe(logic.lifecycleOwner, observer);
                    }
                    return;
                }
            case 1:
                {
                    AddLocationLogic logic = activity.logic;
                    if (logic == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("logic");
                        throw null;
                    }
                    Segment segment = logic.viewModel.selectedSegment;
                    // Without a selected segment the click does nothing, not even showing loading.
                    if (segment != null) {
                        logic.view.showLoading();
                        String id = segment.getId();
                        Context context = logic.context;
                        // Store the segment, report the new count and start tracking it
                        PrefKeys.PrefsAccess.addSegment(context, id);
                        // The list is read back after addSegment, so the count sent below reflects
                        // the stored list as it stands after the add.
                        List segments = PrefKeys.PrefsAccess.getSegmentList(context);
                        FirebaseAnalyticsManager analytics = FirebaseAnalyticsManager.Companion.getInstance();
                        String eventName = context.getString(R.string.event_area_added);
                        Intrinsics.checkNotNullExpressionValue(eventName, "getString(...)");
                        FirebaseAnalyticsManager.AnalyticsEvent event = analytics.new AnalyticsEvent(eventName);
                        String countParam = context.getString(R.string.param_areas_count);
                        Intrinsics.checkNotNullExpressionValue(countParam, "getString(...)");
                        // The count is sent as a string parameter, such as "3".
                        event.putParam(countParam, String.valueOf(segments.size()));
                        String itemId = context.getString(R.string.value_add_area_item);
                        Intrinsics.checkNotNullExpressionValue(itemId, "getString(...)");
                        event.putParam("item_id", itemId);
                        event.sendEvent();
                        Intent intent = new Intent(context, LocationService.class);
                        // The service learns why it started from the "type" extra, which holds the
                        // enum constant's name rather than its ordinal.
                        intent.putExtra("type", LocationService.TriggerType.Segment.name());
                        // ContextCompat starts it as a foreground service on platform releases
                        // that require that, and as a plain service on older ones.
                        ContextCompat.startForegroundService(context, intent);
                    }
                    return;
                }
            default:
                {
                    // Any other type value acts as back navigation.
                    activity.onBackPressed();
                    return;
                }
        }
    }
}
