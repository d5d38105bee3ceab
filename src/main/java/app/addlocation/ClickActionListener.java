/*
 * Routes clicks from several lists and buttons to their handlers, with the constructor's type
 * choosing how host and payload are cast and used. The add-location branches work as a pair. A
 * segment click builds an analytics event and stores it on the logic as pendingEvent. It sends
 * that event at once for a plain segment, but holds it for a parent until a street click adds the
 * street name and sends it. The street branch geocodes off the UI thread and then fetches the
 * polygon at the point found. The alert branches put the chosen push data on a view model and open
 * the alert screen, while the remaining ones open a link or hand the push to a listener. A host or
 * payload of the wrong class for its type fails with ClassCastException.
 */
package app.addlocation;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import adapters.AlertPresenter;
import adapters.SilentPushAdapter;
import app.binding.MainScreenBinding;
import app.ui.MainViewModel;
import app.util2.FirebaseAnalyticsManager;
import app.util2.MapIcons;
import app.viewbinding.InputFieldBinding;
import com.priribex.meserhadash.MHApplication;
import com.priribex.meserhadash.R;
import com.priribex.meserhadash.data.segments.Segment;
import com.priribex.meserhadash.data.silent_push.SilentPushData;
import com.priribex.meserhadash.ui.addLocation.AddLocationActivity;
import com.priribex.meserhadash.ui.alert.AlertDisplayActivity;
import com.priribex.meserhadash.ui.alert.AlertView;
import com.priribex.meserhadash.ui.alerts.AlertsAdapter;
import com.priribex.meserhadash.ui.alerts.AlertsLogic;
import com.priribex.meserhadash.ui.views.BlueButton;
import com.priribex.meserhadash.ui.views.LocationCustomEditText;
import network.ResponseObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Type fixes the host and payload classes: 0 SegmentAdapter and Segment, 1 LocationSearchAdapter
 * and street String, 2 AlertView and BlueButton, 3 AlertsAdapter and AlertItem, 4 URI String and
 * Context, 5 adapters.AlertsAdapter and ObjectRef, any other SilentPushAdapter and ObjectRef.
 */
public final class ClickActionListener implements View.OnClickListener {
   /**
    * Picks the branch in onClick and so fixes what host and payload must be.
    */
   public final int type;
   /**
    * Held as Object and cast inside each branch, with no check before the cast.
    */
   public final Object host;
   public final Object payload;

   public ClickActionListener(Object host, Object payload, int type) {
      this.type = type;
      this.host = host;
      this.payload = payload;
   }

   @Override
   public final void onClick(View view) {
      switch(this.type) {
      case 0: {
         // The segment row's adapter carries the item listener, whose logic supplies the context,
         // view and view model used below.
         AddLocationLogic.SegmentItemListener listener = ((SegmentAdapter)this.host).listener;
         Segment segment = (Segment)this.payload;
         String name = segment.getName();
         // A missing name is logged as an empty string, while setSearchText below still receives
         // the raw value.
         String segmentName = name == null ? "" : name;
         AddLocationLogic logic = listener.logic;
         FirebaseAnalyticsManager analytics = FirebaseAnalyticsManager.Companion.getInstance();
         FirebaseAnalyticsManager.AnalyticsEvent event = analytics.new AnalyticsEvent("select_item");
         Context context = logic.context;
         String itemId = context.getString(R.string.value_add_area_item);
         Intrinsics.checkNotNullExpressionValue(itemId, "getString(...)");
         event.putParam("item_id", itemId);
         String nameParam = context.getString(R.string.param_segment_name);
         Intrinsics.checkNotNullExpressionValue(nameParam, "getString(...)");
         event.putParam(nameParam, segmentName);
         // Kept on the logic so a later street click can add to it and send it; a street click
         // before any segment click throws at the pendingEvent check.
         logic.pendingEvent = event;
         AddLocationActivity activity = logic.view;
         activity.showLoading();
         // Loading is shown and the map cleared before either branch starts its lookups.
         activity.clearMap();
         // Only an explicit TRUE counts as a parent; null or false take the plain-segment path.
         if(Intrinsics.areEqual(segment.isParent(), Boolean.TRUE)) {
            // A parent segment opens the street search for its child segments
            activity.setSearchText(segment.getName());
            MainScreenBinding binding = activity.binding;
            if(binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
               throw null;
            }

            LocationCustomEditText searchInput = binding.searchInput;
            InputFieldBinding inputBinding = searchInput.binding;
            if(inputBinding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
               throw null;
            }

            // The field gets the parent background and is flagged as changed before focus moves to
            // the origin input.
            Drawable drawable = searchInput.getContext().getDrawable(R.drawable.search_field_parent_bg);
            inputBinding.layout.setBackground(drawable);
            searchInput.setTextChanged(true);
            activity.hideKeyboard();
            binding = activity.binding;
            if(binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
               throw null;
            }

            // The origin input is shown and focused while the toolbar search and shadow are
            // hidden.
            binding.originInput.setVisibility(View.VISIBLE);
            binding = activity.binding;
            if(binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
               throw null;
            }

            binding.originInput.requestFocusFromTouch();
            binding = activity.binding;
            if(binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
               throw null;
            }

            binding.toolbarBinding.searchLayout.setVisibility(View.GONE);
            binding = activity.binding;
            if(binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
               throw null;
            }

            binding.shadowView.setVisibility(View.GONE);
            AddLocationViewModel viewModel = logic.viewModel;
            // Remembered so the street branch can put this segment's name into its geocode query.
            viewModel.currentSegment = segment;
            String childs = segment.getChilds();
            List childIds;
            if(childs != null) {
               // Child ids are split on single spaces: "12" gives one id and "12 34 56" gives
               // three; two spaces in a row yield an empty id between them.
               childIds = StringsKt.split(childs, new String[]{" "}, false, 0);
            } else {
               childIds = null;
            }

            if(childIds != null) {
               // A single child skips the multi-segment lookup: the search field is reset and that
               // child's polygon is requested straight away.
               if(childIds.size() == 1) {
                  binding = activity.binding;
                  if(binding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }

                  binding.searchInput.resetField();
                  activity.clearSearchField();
                  logic.requestPolygon((String)childIds.get(0));
               } else {
                  activity.hideResultsPanel();
                  AddLocationLogic.PolygonObserver polygonObserver = logic.new PolygonObserver(childIds);
                  AddLocationActivity lifecycleOwner = logic.lifecycleOwner;
                  // The map is replaced with an empty one before any child lookup starts.
                  viewModel.polygonsBySegmentId = new HashMap<>();
                  for(String childId : (List<String>)childIds) {
                     // Each child id gets its own database observer, and all of them share one
                     // PolygonObserver built with the full id list.
                     MHApplication.Helper.getDatabase().segmentDao().observeById(childId).observe(lifecycleOwner, viewModel.new SegmentLookupObserver(lifecycleOwner, childId, polygonObserver));
                  }
               }
            } else {
               // With no children listed, the loading state is dropped and an error popup is
               // shown.
               activity.hideLoading();
               String message = context.getString(R.string.add_area_error);
               Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
               activity.showErrorPopup(message);
            }
         } else {
            // For a plain segment the event is sent at once, without a street parameter.
            FirebaseAnalyticsManager.AnalyticsEvent eventBuilder = logic.pendingEvent;
            if(eventBuilder == null) {
               Intrinsics.throwUninitializedPropertyAccessException("eventBuilder");
               throw null;
            }

            eventBuilder.sendEvent();
            activity.setSearchText(segment.getName());
            logic.requestPolygon(segment.getId());
         }
         return;
      }
      case 1: {
         AddLocationLogic.StreetItemListener listener = ((LocationSearchAdapter)this.host).listener;
         String street = (String)this.payload;
         AddLocationLogic logic = listener.logic;
         logic.view.showLoading();
         // The event was stored by the segment branch; if that branch never ran, the click ends
         // with UninitializedPropertyAccessException.
         FirebaseAnalyticsManager.AnalyticsEvent eventBuilder = logic.pendingEvent;
         if(eventBuilder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eventBuilder");
            throw null;
         }

         Context context = logic.context;
         String streetParam = context.getString(R.string.param_street_name);
         Intrinsics.checkNotNullExpressionValue(streetParam, "getString(...)");
         // The street name is added to the pending event before the event is sent.
         eventBuilder.putParam(streetParam, street);
         FirebaseAnalyticsManager.AnalyticsEvent eventToSend = logic.pendingEvent;
         if(eventToSend == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eventBuilder");
            throw null;
         }

         eventToSend.sendEvent();
         AddLocationViewModel viewModel = logic.viewModel;
         Segment currentSegment = viewModel.currentSegment;
         // The query joins street, segment name and a country suffix with spaces, so street A and
         // segment B give "A B " followed by the suffix; with no current segment, the middle part
         // is the text null.
         String query = street + " " + (currentSegment != null ? currentSegment.getName() : null) + " " + context.getString(R.string.geocode_country_suffix);
         Geocoder geocoder = new Geocoder(context);
         AddLocationActivity activity = logic.view;
         // The lookup waits on the network, so it runs off the UI thread; its answer is handled
         // on the UI thread.
         new Thread(() -> {
            // Holds latitude at index 0 and longitude at index 1 once a match is found; it stays
            // empty when nothing matches.
            ArrayList<String> coordinates = new ArrayList<>();
            try {
               List<Address> addresses;
               if(query != null) {
                  // This call blocks until the geocoder answers.
                  addresses = geocoder.getFromLocationName(query, 10000);
               } else {
                  addresses = null;
               }

               if(addresses != null) {
                  // Take the first match located in Israel
                  for(Address address : addresses) {
                     String countryCode = address.getCountryCode();
                     if(countryCode != null && countryCode.equals("IL")) {
                        coordinates.add(String.valueOf(address.getLatitude()));
                        coordinates.add(String.valueOf(address.getLongitude()));
                        break;
                     }
                  }
               } else {
                  // A null address list, like any exception, sets the list to null; the UI step
                  // treats null and empty alike.
                  coordinates = null;
               }
            } catch (Exception e) {
               e.printStackTrace();
               coordinates = null;
            }

            // Copied into a variable that is never reassigned so the UI lambda can capture it.
            ArrayList<String> found = coordinates;
            activity.runOnUiThread(() -> {
               MainScreenBinding binding = activity.binding;
               if(binding == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                  throw null;
               }

               // The street text is written to the origin input whether or not the lookup
               // succeeded.
               binding.originInput.getEditText().setText(street);
               if(found != null && !found.isEmpty()) {
                  // Only the first latitude and longitude pair is used, giving one polygon request
                  // observed through SegmentPolygonCallback.
                  LiveData data = viewModel.fetchPolygonByLocation(found.get(0), found.get(1));
                  if(data != null) {
                     data.observe(logic.lifecycleOwner, new ResponseObserver<>(logic.new SegmentPolygonCallback()));
                  }
               } else {
                  String message = context.getString(R.string.street_not_found);
                  Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                  activity.showErrorPopup(message);
               }
            });
         }).start();
         return;
      }
      case 2: {
         AlertView alertView = (AlertView)this.host;
         SilentPushData pushData = alertView.pushData;
         String buttonUri;
         // A missing push or button URI becomes an empty string, which then passes through
         // unchanged.
         if(pushData == null || (buttonUri = pushData.getButtonUri()) == null) {
            buttonUri = "";
         }

         String lowerCaseUri = buttonUri.toLowerCase(Locale.ROOT);
         Intrinsics.checkNotNullExpressionValue(lowerCaseUri, "toLowerCase(...)");
         // The keyword check ignores case, so "Store" or "STORE" maps to the store page URL, while
         // any other value is passed on as given rather than lowercased; the button serves only as
         // a source of context.
         String uri = lowerCaseUri.equals("store") ? ((BlueButton)this.payload).getContext().getString(R.string.store_page_url) : buttonUri;
         alertView.listener.onLinkClick(uri);
         return;
      }
      case 3: {
         AlertsLogic.AlertClickListener listener = ((AlertsAdapter)this.host).listener;
         AlertsAdapter.AlertItem item = (AlertsAdapter.AlertItem)this.payload;
         AlertsLogic logic = listener.logic;
         // The item's data is kept on the view model and also passed in the intent under the
         // "selsected_alert" key.
         logic.viewModel.pendingPush = item.getData();
         Intent intent = new Intent(logic.context, AlertDisplayActivity.class);
         intent.putExtra("selsected_alert", logic.viewModel.pendingPush);
         // Started from the fragment rather than from the stored context.
         logic.fragment.startActivity(intent);
         return;
      }
      case 4: {
         // Host is the URI text and payload the context that starts the view intent.
         Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((String)this.host));
         ContextCompat.startActivity((Context)this.payload, intent, null);
         return;
      }
      case 5: {
         AlertPresenter presenter = ((adapters.AlertsAdapter)this.host).callback;
         // The ObjectRef's element is read at click time, so the click uses whatever the ref holds
         // at that moment.
         SilentPushData alertData = (SilentPushData)((ObjectRef)this.payload).element;
         presenter.getClass();
         Intrinsics.checkNotNullParameter(alertData, "alertData");
         MainViewModel viewModel = presenter.viewModel;
         // As in type 3, the push is stored on the view model and sent to the alert screen under
         // "selsected_alert", this time started from the presenter's activity.
         viewModel.pendingPush = alertData;
         Intent intent = new Intent(presenter.context, AlertDisplayActivity.class);
         intent.putExtra("selsected_alert", viewModel.pendingPush);
         presenter.activity.startActivity(intent);
         return;
      }
      default:
         ((SilentPushAdapter)this.host).listener.onMessageClick((SilentPushData)((ObjectRef)this.payload).element);
         return;
      }
   }
}
