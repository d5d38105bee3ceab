/*
 * Runs one of several deferred tasks chosen by type, using first and second as that task's inputs.
 * Type 0 resizes a ViewPager2 to the measured height of a page view (LayoutListener posts this
 * one). Type 1 copies text held in an ObjectRef into a SettingsDialogFragment view. Types 2–4 work
 * on OfflineMapActivity: type 2 draws a marker and accuracy circle for one location, type 3
 * animates the camera to bounds, and type 4 redraws the location list using the two spinner
 * selections. Passing objects that don't match the type fails with a ClassCastException.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.binding.ButtonGroupBinding;
import app.binding.include.OfflineMapBinding;
import app.ui.action.SettingsDialogFragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.util2.MapIcons;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.priribex.meserhadash.data.register_location.OfflineLocation;
import com.priribex.meserhadash.R;
import com.priribex.meserhadash.ui.home_page.WrapHeightViewPager;
import com.priribex.meserhadash.ui.offlineLocation.OfflineMapActivity;

import java.util.List;

public final class DeferredTask implements Runnable {
    // Selects which of the tasks below this runnable performs.
    public final int type;
    public final Object first;
    public final Object second;

    public DeferredTask(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Object second = this.second;
        Object first = this.first;
        switch (this.type) {
            case 0: {
                int minHeight = WrapHeightViewPager.INITIAL_STATE;
                View view = (View) first;
                // Measure the page at its width with unbounded height.
                view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // LayoutListener posts this task on every global layout, and setting layout params
                // asks for another layout. Updating only when the height really differs is what
                // lets that cycle settle.
                View pager = (ViewPager2) second;
                if (pager.getLayoutParams().height != view.getMeasuredHeight()) {
                    ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
                    layoutParams.height = view.getMeasuredHeight();
                    pager.setLayoutParams(layoutParams);
                }
                return;
            }
            case 1: {
                ButtonGroupBinding binding = ((SettingsDialogFragment) first).binding;
                // A binding that was never set throws UninitializedPropertyAccessException instead
                // of returning; the same pattern guards mMap and binding below.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The text is taken from the ObjectRef at run time, so it is the latest value
                // stored before the task ran.
                CharSequence text = (CharSequence) ((ObjectRef) second).element;
                ((TextView) binding.fifthView).setText(text);
                return;
            }
            case 2: {
                OfflineMapActivity activity = (OfflineMapActivity) first;
                OfflineLocation location = (OfflineLocation) second;
                // A location missing either coordinate draws nothing at all.
                if (location.getLatitude() != null && location.getLongitude() != null) {
                    LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
                    GoogleMap map = activity.mMap;
                    if (map == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMap");
                        throw null;
                    }
                    MarkerOptions markerOptions = new MarkerOptions().position(position);
                    // The marker uses a custom icon and takes the location's time as its title.
                    map.addMarker(markerOptions.icon(MapIcons.Companion.createMarkerIcon(activity, R.drawable.offline_location_marker)).title(location.getTime()));
                    GoogleMap map2 = activity.mMap;
                    if (map2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMap");
                        throw null;
                    }
                    CircleOptions circleOptions = new CircleOptions().center(position);
                    Integer radius = location.getRadius();
                    // Circle radius is in metres, so a radius of 50 gives a 50 m accuracy circle;
                    // a null radius gives a zero-size circle.
                    map2.addCircle(circleOptions.radius(radius != null ? radius.intValue() : 0.0)
                            .fillColor(activity.getColor(R.color.offline_location_accuracy_fill)));
                }
                return;
            }
            case 3: {
                GoogleMap map = ((OfflineMapActivity) first).mMap;
                if (map == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMap");
                    throw null;
                }
                // The 20 is padding in pixels around the bounds. This overload of newLatLngBounds
                // requires the map view to have been laid out already.
                map.animateCamera(CameraUpdateFactory.newLatLngBounds((LatLngBounds) second, 20));
                return;
            }
            case 4: {
                OfflineMapActivity activity = (OfflineMapActivity) first;
                OfflineMapBinding binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                int selectedItemPosition = binding.spinnerOfflineLocation.getSelectedItemPosition();
                OfflineMapBinding binding2 = activity.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The shelter-type spinner position is shifted up by one, so position 0 is passed
                // as 1, alongside the unshifted location-spinner position.
                int endPosition = binding2.spinnerOfflineShelterType.getSelectedItemPosition() + 1;
                // The second argument is the list of locations to redraw.
                activity.showLocationsOnMap((List) second, selectedItemPosition, endPosition);
                return;
            }
            default:
                return;
        }
    }
}
