/*
 * Holds typed references to the end-of-alert card's views so callers can fill them without their
 * own lookups. The constructor resolves every field at once through AlertDetailBinding.require, so
 * a built instance never lacks a view. There is no bind for an existing view, so inflate is the
 * only way in.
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
 * View binding of R.layout.end_alert_compartment, the card of an end-of-alert message (cardView
 * is the root).
 * AlertView looks up its link button (R.id.action_button) itself.
 */
public final class EndAlertCompartmentBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final LinearLayout cardView;
  @NonNull public final TextView alertType;
  @NonNull public final TextView locationNameBody;
  @NonNull public final TextView locationName;
  @NonNull public final TextView alertBody;
  @NonNull public final TextView timeBody;
  @NonNull public final ImageView geoAlertIcon;
  @NonNull public final AlertDetailBinding detail;

  /**
   * Lookups run in field order and the first missing id throws, so with both alert_type and
   * time_body absent the message names alert_type.
   */
  private EndAlertCompartmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.cardView = AlertDetailBinding.require(rootView, R.id.card_view);
    this.alertType = AlertDetailBinding.require(rootView, R.id.alert_type);
    this.locationNameBody = AlertDetailBinding.require(rootView, R.id.location_name_body);
    this.locationName = AlertDetailBinding.require(rootView, R.id.location_name);
    this.alertBody = AlertDetailBinding.require(rootView, R.id.alert_body);
    this.timeBody = AlertDetailBinding.require(rootView, R.id.time_body);
    this.geoAlertIcon = AlertDetailBinding.require(rootView, R.id.geo_alert_icon);
    // The include's root is found by R.id.detail first and then bound, so dismiss_button is
    // searched only inside that include.
    this.detail = AlertDetailBinding.bind(AlertDetailBinding.require(rootView, R.id.detail));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EndAlertCompartmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so the root still gets its layout params from
    // parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.end_alert_compartment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new EndAlertCompartmentBinding((LinearLayout) root);
  }
}
