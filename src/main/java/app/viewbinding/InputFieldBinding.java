/*
 * Binds the location field's layout. inflate builds the view tree and passes it to bind, which
 * finds the edit text and the clear button under the root. bind throws before constructing if
 * either view is absent, so every field of a built binding is non-null.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priribex.meserhadash.R;

/**
 * Binding of R.layout.location_custom_edit_text, the content of LocationCustomEditText: the field box
 * (layout, the root), its edit text and its clear button.
 */
public final class InputFieldBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final AppCompatEditText fieldEditText;

  @NonNull
  public final View clearButton;

  private InputFieldBinding(@NonNull RelativeLayout layout, @NonNull AppCompatEditText fieldEditText,
      @NonNull View clearButton) {
    this.layout = layout;
    this.fieldEditText = fieldEditText;
    this.clearButton = clearButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return layout;
  }

  @NonNull
  public static InputFieldBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with parent so the root gets its layout params, but attached separately, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.location_custom_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFieldBinding bind(@NonNull View root) {
    AppCompatEditText fieldEditText = ViewBindings.findChildViewById(root, R.id.fieldEditText);
    View clearButton = ViewBindings.findChildViewById(root, R.id.clearButton);
    if (fieldEditText == null || clearButton == null) {
      // With both views missing, the edit text's id is the one reported, since it is checked
      // first.
      int missingId = fieldEditText == null ? R.id.fieldEditText : R.id.clearButton;
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
    // The root view must be a RelativeLayout, or this cast throws.
    return new InputFieldBinding((RelativeLayout) root, fieldEditText, clearButton);
  }
}
