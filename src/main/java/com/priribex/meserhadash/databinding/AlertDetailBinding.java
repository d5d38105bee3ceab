package com.priribex.meserhadash.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.priribex.meserhadash.R;

/** View binding of R.layout.alert_detail, the top bar of an alert card: dismissButton dismisses the card. */
public final class AlertDetailBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final TextView dismissButton;

  private AlertDetailBinding(@NonNull View rootView, @NonNull TextView dismissButton) {
    this.rootView = rootView;
    this.dismissButton = dismissButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** Binds the included layout; throws with the missing id's name. */
  @NonNull
  public static AlertDetailBinding bind(@NonNull View rootView) {
    return new AlertDetailBinding(rootView, require(rootView, R.id.dismiss_button));
  }

  @NonNull
  static <T extends View> T require(@NonNull View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + root.getResources().getResourceName(id));
    }
    return view;
  }
}
