/*
 * Holds the map screen's views in slots typed only as View, ViewGroup or ImageView, so that one
 * class can carry two arrangements of them. inflate finds every view of map_screen through find,
 * which throws on a missing one, and passes them to the typed constructor as variant 0. The other
 * constructor takes the slots positionally as variant 1. The typed constructor maps each of its
 * views onto a slot by hand, and getRoot returns rootLayout for both variants.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.priribex.meserhadash.R;
import com.priribex.meserhadash.ui.views.LoadingAnimationView;

public final class MapScreenBinding implements ViewBinding {
  /**
   * 0 from the typed constructor, and therefore from inflate; 1 from the positional constructor.
   */
  public final int variant;

  // Slots carry no nullness annotation: Kotlin callers cast each slot to its view class.

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * In variant 0 this holds the ls_city_list layout.
   */
  public final ViewGroup topGroup;

  public final View footerView;

  public final ImageView logoImage;

  /**
   * In variant 0 this holds the parent_constraintlayout layout.
   */
  public final ViewGroup middleGroup;

  public final
  View mapView;

  public final View locationIcon, searchView, zoomInView, zoomOutView, infoView, cardView;

  /**
   * In variant 0, cityGroup holds the city Spinner and bottomGroup holds the city loading view.
   */
  public final ViewGroup cityGroup, bottomGroup;

  public final View titleView;

  /**
   * In variant 0 this holds the city RecyclerView.
   */
  public final ViewGroup listGroup;

  /**
   * In variant 0 this holds the cities Switch.
   */
  public final View toggleView;

  /**
   * Each argument lands in the field at the same position.
   */
  public MapScreenBinding(@NonNull ConstraintLayout rootLayout, @Nullable LinearLayout topGroup,
                          @Nullable View footerView, @Nullable ImageView logoImage,
                          @Nullable LinearLayout middleGroup, @Nullable View mapView, @Nullable LinearLayout locationIcon,
      @NonNull View searchView, @Nullable LinearLayout zoomInView,
      @Nullable View zoomOutView, @Nullable LinearLayout infoView, @Nullable View cardView,
                          @Nullable LinearLayout cityGroup, @Nullable LinearLayout bottomGroup,
                          @NonNull View titleView, @Nullable LinearLayout listGroup, @Nullable View toggleView) {
    variant = 1;
    this.rootLayout = rootLayout;
    this.topGroup = topGroup;
    this.footerView = footerView;
    this.logoImage = logoImage;
    this.middleGroup = middleGroup;
    this.mapView = mapView;
    this.locationIcon = locationIcon;
    this.searchView = searchView;
    this.zoomInView = zoomInView;
    this.zoomOutView = zoomOutView;
    this.infoView = infoView;
    this.cardView = cardView;
    this.cityGroup = cityGroup;
    this.bottomGroup = bottomGroup;
    this.titleView = titleView;
    this.listGroup = listGroup;
    this.toggleView = toggleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return switch (variant) {
      case 0 -> rootLayout;
      default -> rootLayout;
    };
  }

  /**
   * The arguments come in a different order from the slots, and the assignments below place each
   * view; for example, the map view goes to mapView and the menu card to cardView.
   */
  public MapScreenBinding(@NonNull ConstraintLayout rootView, @NonNull MapView mcMapView, @NonNull ImageView appLogo,
                          @NonNull ImageView locationButton, @NonNull CardView cvMenuContainer,
                          @NonNull ImageView layoutLocation, @NonNull Spinner spCity,
                          @NonNull LoadingAnimationView progressCityLoading, @NonNull ConstraintLayout lsCityList,
                          @NonNull ImageView zoomInMap, @NonNull ImageView zoomOutMap, @NonNull TextView citiesTitle,
                          @NonNull ConstraintLayout parentConstraintlayout, @NonNull RecyclerView rvCityList,
                          @NonNull Switch switchCities, @NonNull ImageView infoIcon, @NonNull View placeholderView) {
    variant = 0;
    this.rootLayout = rootView;
    this.mapView = mcMapView;
    this.logoImage = appLogo;
    this.locationIcon = locationButton;
    this.cardView = cvMenuContainer;
    this.searchView = layoutLocation;
    this.cityGroup = spCity;
    this.bottomGroup = progressCityLoading;
    this.topGroup = lsCityList;
    this.zoomInView = zoomInMap;
    this.zoomOutView = zoomOutMap;
    this.titleView = citiesTitle;
    this.middleGroup = parentConstraintlayout;
    this.listGroup = rvCityList;
    this.toggleView = switchCities;
    this.infoView = infoIcon;
    this.footerView = placeholderView;
  }

  /** The alerts screen (layout map_screen) as variant 0. */
  @NonNull
  public static MapScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching lets the inflater build the root's layout
    // params. With attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.map_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // find infers its type from where its result goes, so each view is cast to the matching
    // constructor parameter's class, and a view of another class throws ClassCastException.
    MapView mapView = find(root, R.id.mc_map_view);
    return new MapScreenBinding((ConstraintLayout) root, mapView, find(root, R.id.app_logo),
        find(root, R.id.location_button), find(root, R.id.cv_menu_container), find(root, R.id.layout_location),
        find(root, R.id.sp_city), find(root, R.id.progress_city_loading), find(root, R.id.ls_city_list),
        find(root, R.id.zoom_in_map), find(root, R.id.zoom_out_map), find(root, R.id.cities_title),
        find(root, R.id.parent_constraintlayout), find(root, R.id.rv_city_list), find(root, R.id.switch_cities),
        find(root, R.id.info_icon), find(root, R.id.placeholder_view));
  }

  // A missing view fails with its resource name.
  private static <T extends View> T find(View root, int id) {
    // Searches the views below root; root itself is not matched.
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      // The message carries the ID's resource name, so a layout that lacks a view reports which
      // one it is.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }
}
