/*
 * Inflates footer_menu_item and looks up its one text view once, when the binding is built.
 * Callers reach the root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.priribex.meserhadash.R;

/** Views of footer_menu_item: the "show more" row under an area's alerts (AlertsAdapter). */
public final class FooterMenuItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  public final TextView titleText;

  private FooterMenuItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // titleText is the view with the id show_more_text.
    titleText = rootView.findViewById(R.id.show_more_text);
  }

  @NonNull
  public static FooterMenuItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand only when asked, and a non-null parent is needed in that case.
    View root = inflater.inflate(R.layout.footer_menu_item, parent, false);
    if (attachToParent) parent.addView(root);
    return new FooterMenuItemBinding(root);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
