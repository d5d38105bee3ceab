/*
 * Holds views handed to its constructor and looks up nothing itself, so the caller must find the
 * root, icon, text and title in the row layout and pass them in; getRoot then returns that same
 * root.
 */
package constraint;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of one alert-history row (layout item_alert), assembled by AlertsAdapter, which passes
 * kind 3.
 */
public final class ItemAlertBinding implements ViewBinding {
  public final int kind;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView icon;

  // a TextViewFixTouchConsume in the layout
  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  /**
   * The non-null annotations are the only guard on these arguments; nothing here checks them.
   */
  public ItemAlertBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView icon,
      @NonNull TextView text, @NonNull TextView title, int kind) {
    this.kind = kind;
    this.rootLayout = rootLayout;
    this.icon = icon;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
