/*
 * Wraps the no-connection banner's views so they can be set without lookups. Both inflate and bind
 * end in bind, which finds the two texts under the given root. bind fails before building the
 * object if either text is missing, so a binding never holds a null field.
 */
package com.priribex.meserhadash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priribex.meserhadash.R;

/**
 * View binding of layout network_banner: the no-connection banner and its two lines of text.
 */
public final class NetworkBannerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView bannerTxt1;

  @NonNull
  public final TextView bannerTxt2;

  private NetworkBannerBinding(@NonNull LinearLayout rootLayout, @NonNull TextView bannerTxt1,
      @NonNull TextView bannerTxt2) {
    this.rootLayout = rootLayout;
    this.bannerTxt1 = bannerTxt1;
    this.bannerTxt2 = bannerTxt2;
  }

  @NonNull
  public static NetworkBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.network_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkBannerBinding bind(@NonNull View root) {
    TextView bannerTxt1 = ViewBindings.findChildViewById(root, R.id.bannerTxt1);
    TextView bannerTxt2 = ViewBindings.findChildViewById(root, R.id.bannerTxt2);
    // Unlike the other bindings, the message names no id, so it does not tell which of the two
    // texts was missing.
    if (bannerTxt1 == null || bannerTxt2 == null) {
      throw new NullPointerException("Missing required view in network_banner");
    }
    // The root must be a LinearLayout; any other root type throws on this cast.
    return new NetworkBannerBinding((LinearLayout) root, bannerTxt1, bannerTxt2);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
