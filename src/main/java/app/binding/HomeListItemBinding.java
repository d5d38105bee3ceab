/*
 * Inflates home_list_item and looks up its views once, when the binding is built. Callers read the
 * two text views and the divider through public fields, and the root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.priribex.meserhadash.R;

/** Views of home_list_item: one stored alert in an area page (AlertsAdapter). */
public final class HomeListItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  public final TextView captionText, textView;
  public final View dividerView;

  private HomeListItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // captionText is bound to the alert's time view and textView to its body view, so the names
    // differ from the ids.
    captionText = rootView.findViewById(R.id.alert_time_text);
    textView = rootView.findViewById(R.id.alert_body_text);
    // dividerView is a plain View, so callers can set its visibility without caring what kind of
    // view it is.
    dividerView = rootView.findViewById(R.id.alert_divider);
  }

  @NonNull
  public static HomeListItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_list_item, parent, false);
    if (attachToParent) parent.addView(root);
    return new HomeListItemBinding(root);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
