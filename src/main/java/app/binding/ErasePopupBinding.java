/*
 * Inflates erase_popup and looks up its text view and three buttons once, when the binding is
 * built. Callers read them through public fields, and the root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.priribex.meserhadash.R;

/** Views of erase_popup (EraseAreaPopupActivity). */
public final class ErasePopupBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  public final TextView erasePopupTextView;
  public final View erasePopupPositiveBtn, erasePopupNegativeBtn, erasePopupCloseBtn;

  private ErasePopupBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // findViewById returns null for an id the layout lacks, so each field is null in that case.
    erasePopupTextView = rootView.findViewById(R.id.erase_popup_text_view);
    erasePopupPositiveBtn = rootView.findViewById(R.id.erase_popup_positive_btn);
    erasePopupNegativeBtn = rootView.findViewById(R.id.erase_popup_negative_btn);
    erasePopupCloseBtn = rootView.findViewById(R.id.erase_popup_close_btn);
  }

  @NonNull
  public static ErasePopupBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take layout params from it. The
    // root is then added by hand only when attachToParent is true.
    View root = inflater.inflate(R.layout.erase_popup, parent, false);
    if (attachToParent) parent.addView(root);
    return new ErasePopupBinding(root);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
