/*
 * Inflates list_item_layout and looks up its views once, when the binding is built. Callers read
 * the prompt tab's views through public fields, and the root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.priribex.meserhadash.R;

/** Views of list_item_layout: the last area tab, the prompt page's (SegmentsAdapter, FloatingSegmentsAdapter). */
public final class ListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  public final View addTabLayout, addTabText;

  private ListItemLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // addTabLayout is the root itself, so a click listener set on it covers the whole tab.
    addTabLayout = rootView;
    // addTabText is null if the layout has no add_tab_text view.
    addTabText = rootView.findViewById(R.id.add_tab_text);
  }

  @NonNull
  public static ListItemLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_layout, parent, false);
    if (attachToParent) parent.addView(root);
    return new ListItemLayoutBinding(root);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
