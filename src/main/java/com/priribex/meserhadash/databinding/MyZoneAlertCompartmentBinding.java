/*
 * Gives the alert card for the user's own area typed view fields. Every field is resolved once in
 * the constructor with AlertDetailBinding.require, so an inflated layout lacking any expected id
 * throws at once. inflate is the only way to get an instance, as there is no bind for an existing
 * view.
 */
package com.priribex.meserhadash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priribex.meserhadash.R;

/**
 * View binding of R.layout.my_zone_alert_compartment, the card of an alert in the user's own area.
 * AlertView looks up its link button (R.id.action_button) itself.
 */
public final class MyZoneAlertCompartmentBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView alertTitle;
  @NonNull public final TextView locationNameBody;
  @NonNull public final TextView alertBody;
  @NonNull public final TextView timeBody;
  @NonNull public final ImageView geoAlertIcon;
  @NonNull public final AlertDetailBinding detail;

  /**
   * Lookups go in field order and stop at the first missing id, so if alert_body and
   * geo_alert_icon are both absent the message names alert_body.
   */
  private MyZoneAlertCompartmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.alertTitle = AlertDetailBinding.require(rootView, R.id.alert_title);
    this.locationNameBody = AlertDetailBinding.require(rootView, R.id.location_name_body);
    this.alertBody = AlertDetailBinding.require(rootView, R.id.alert_body);
    this.timeBody = AlertDetailBinding.require(rootView, R.id.time_body);
    this.geoAlertIcon = AlertDetailBinding.require(rootView, R.id.geo_alert_icon);
    // The dismiss button is looked up inside the view with id detail, not across the whole card.
    this.detail = AlertDetailBinding.bind(AlertDetailBinding.require(rootView, R.id.detail));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyZoneAlertCompartmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the root's layout params; attachToParent
    // true then needs a non-null parent.
    View root = inflater.inflate(R.layout.my_zone_alert_compartment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new MyZoneAlertCompartmentBinding((LinearLayout) root);
  }
}
