/*
 * Inflates list_row_segments and looks up its views once, when the binding is built, including the
 * badge, which is grouped into a nested holder. Callers read them through public fields, and the
 * root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.priribex.meserhadash.R;

/** Views of list_row_segments: one area tab (SegmentsAdapter, FloatingSegmentsAdapter). */
public final class ListRowSegmentsBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  public final TextView tabName;
  /**
   * tabLayout takes the click and long-press listeners, and tabDelete is the per-tab delete icon.
   */
  public final View tabLayout, tabDelete;
  public final Badge tabBadge;

  /** The unread-alerts badge: its frame and its count. */
  public static final class Badge {
    public final View rootLayout;
    public final TextView titleText;

    Badge(View rootLayout, TextView titleText) {
      this.rootLayout = rootLayout;
      this.titleText = titleText;
    }
  }

  private ListRowSegmentsBinding(@NonNull View rootView) {
    this.rootView = rootView;
    tabName = rootView.findViewById(R.id.tab_name);
    tabLayout = rootView.findViewById(R.id.tab_layout);
    tabDelete = rootView.findViewById(R.id.tab_delete);
    // A Badge is always created, even when the layout lacks the badge views; its fields are then
    // null.
    tabBadge = new Badge(rootView.findViewById(R.id.tab_badge), rootView.findViewById(R.id.tab_badge_text));
  }

  @NonNull
  public static ListRowSegmentsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_row_segments, parent, false);
    if (attachToParent) parent.addView(root);
    return new ListRowSegmentsBinding(root);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
