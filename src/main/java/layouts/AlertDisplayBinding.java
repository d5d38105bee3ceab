/*
 * inflate, the only way in, inflates alert_display without a parent and keeps the root as
 * rootLayout, which getRoot returns; no child views are looked up, so none can be missing.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.priribex.meserhadash.R;

/**
 * View binding of layout alert_display, a full-screen alert page (a plain root for now).
 */
public final class AlertDisplayBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  private AlertDisplayBinding(@NonNull FrameLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static AlertDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // The root must be a FrameLayout or the cast throws.
    return new AlertDisplayBinding((FrameLayout) inflater.inflate(R.layout.alert_display, null, false));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
