/*
 * Every factory inflates its layout and passes the root to one private constructor, which looks up
 * the ids of all four layouts. findViewById yields null for ids the inflated layout lacks, so only
 * the fields of that layout are set. Rows are built through row(), which also returns null when
 * the row is absent. Callers must touch only the fields of the layout they inflated.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;
import com.priribex.meserhadash.R;
import com.priribex.meserhadash.ui.home_page.WrapHeightViewPager;
import com.priribex.meserhadash.ui.views.ArrowView;
import com.priribex.meserhadash.ui.views.ScrollViewWithAnimation;

/**
 * One binding class for four layouts: the home page (inflate), the settings menu
 * (inflateSettings), the areas screen (inflateAreas) and the mute pop-up (inflateMutePopup). Each
 * field holds its view in the layout that has it and is null in the others; fields that share a
 * line hold the same view under the names their callers use.
 */
public final class HomePageBinding implements ViewBinding {
  /**
   * Always the inflated root, whichever of the four layouts was used.
   */
  @NonNull
  public final View root;

  // home_page
  public final View includeGetStarted, overlayView, settingsIcon, headerBackground, pager;
  /**
   * Set in the same statement as pager, so it is the same view typed as WrapHeightViewPager. If a
   * layout's pager view is of another class, the cast throws.
   */
  public final WrapHeightViewPager wrapHeightViewPager;
  public final RecyclerView areaRecyclerView, segmentRecyclerView;
  /**
   * segmentsList is the same view as segmentRecyclerView. areasList is areaRecyclerView when that
   * exists, otherwise the areas_list_group view.
   */
  public final View areasList, segmentsList;
  public final ArrowView middleArrow;
  /**
   * The same view as middleArrow, typed as a plain View.
   */
  public final View arrowView;
  public final ScrollViewWithAnimation scrollViewWrapper;

  // settings_menu
  public final Row row1, row2, row3, row4, row5, itemRow, buttonBar;

  // areas_screen (areasList too)
  public final MapView fragmentMapView;
  public final CompoundButton fragmentAreasNotificationSwitch;
  public final View fragmentAreasHelp, fragmentAreasAddButton, recyclerView, addAreaCard;

  // mute_popup
  public final TextView titleText;
  /**
   * noMuteRadio is bound to the mute_radio_day view.
   */
  public final View closeView, submitButton, muteRadioGroup, noMuteRadio, weekRadio, monthRadio, yearRadio;

  /** A settings row: its root, its icon and label (content), a nested row (innerRow). */
  public static final class Row {
    public final View root;
    public final RowContent content;
    public final Row innerRow;

    /**
     * A nestedId of 0 means there is no nested row. The nested row is itself built with 0, so
     * nesting goes at most one level deep.
     */
    Row(View root, int nestedId) {
      this.root = root;
      // icon and label are looked up under the same two ids in every row and may be null where a
      // row lacks them.
      this.content = new RowContent(root.findViewById(R.id.row_icon), root.findViewById(R.id.row_label));
      View nested = nestedId == 0 ? null : root.findViewById(nestedId);
      this.innerRow = nested == null ? null : new Row(nested, 0);
    }
  }

  public static final class RowContent {
    public final ImageView icon;
    public final TextView label;

    RowContent(ImageView icon, TextView label) {
      this.icon = icon;
      this.label = label;
    }
  }

  private HomePageBinding(@NonNull View root) {
    this.root = root;
    // The chained assignment stores one lookup in both fields.
    includeGetStarted = overlayView = root.findViewById(R.id.overlay_view);
    settingsIcon = root.findViewById(R.id.settings_icon);
    headerBackground = root.findViewById(R.id.header_background);
    pager = wrapHeightViewPager = root.findViewById(R.id.pager);
    areaRecyclerView = root.findViewById(R.id.areas_list);
    segmentsList = segmentRecyclerView = root.findViewById(R.id.segments_list);
    // The fallback means areasList is non-null whenever either id exists in the inflated layout.
    areasList = areaRecyclerView != null ? areaRecyclerView : root.findViewById(R.id.areas_list_group);
    arrowView = middleArrow = root.findViewById(R.id.middle_arrow);
    scrollViewWrapper = root.findViewById(R.id.scroll_view_wrapper);

    row1 = row(root, R.id.settings_row1, 0);
    row2 = row(root, R.id.settings_row2, 0);
    row3 = row(root, R.id.settings_row3, 0);
    row4 = row(root, R.id.settings_row4, 0);
    row5 = row(root, R.id.settings_row5, 0);
    itemRow = row(root, R.id.settings_item_row, 0);
    // The button bar's nested row is found under settings_button_bar_row inside the bar's own
    // view.
    buttonBar = row(root, R.id.settings_button_bar, R.id.settings_button_bar_row);

    fragmentMapView = root.findViewById(R.id.fragment_map_view);
    fragmentAreasNotificationSwitch = root.findViewById(R.id.areas_map_switch);
    fragmentAreasHelp = root.findViewById(R.id.areas_help);
    fragmentAreasAddButton = root.findViewById(R.id.areas_add_button);
    recyclerView = root.findViewById(R.id.areas_recycler_view);
    addAreaCard = root.findViewById(R.id.areas_add_card);

    titleText = root.findViewById(R.id.mute_title_link);
    closeView = root.findViewById(R.id.mute_close);
    submitButton = root.findViewById(R.id.mute_submit);
    muteRadioGroup = root.findViewById(R.id.mute_radio_group);
    noMuteRadio = root.findViewById(R.id.mute_radio_day);
    weekRadio = root.findViewById(R.id.mute_radio_week);
    monthRadio = root.findViewById(R.id.mute_radio_month);
    yearRadio = root.findViewById(R.id.mute_radio_year);
  }

  /**
   * Returns null instead of a Row when the id is absent, so callers must check each row.
   */
  private static Row row(View root, int id, int nestedId) {
    View view = root.findViewById(id);
    return view == null ? null : new Row(view, nestedId);
  }

  /**
   * Shared by the four public factories. The root is attached by hand only when asked, and a
   * parent is needed then.
   */
  private static HomePageBinding inflate(LayoutInflater inflater, int layout, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(layout, parent, false);
    if (attachToParent) parent.addView(root);
    return new HomePageBinding(root);
  }

  @NonNull
  public static HomePageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, R.layout.home_page, parent, attachToParent);
  }

  @NonNull
  public static HomePageBinding inflateSettings(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, R.layout.settings_menu, parent, attachToParent);
  }

  @NonNull
  public static HomePageBinding inflateAreas(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, R.layout.areas_screen, parent, attachToParent);
  }

  @NonNull
  public static HomePageBinding inflateMutePopup(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, R.layout.mute_popup, parent, attachToParent);
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
