/*
 * A data-binding class for the log screen that holds its eleven views as final fields. The fields
 * are set once by the constructor and are never rebound. The concrete subclass is created by the
 * data binding library when inflate is called. The class has no variables or observed fields, so
 * it exposes views only.
 */
package H1;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.priribex.meserhadash.R;

/**
 * Data binding of layout shake_logs_layout (the log screen), with no bound variables.
 */
public abstract class ActivityShakeLogBinding extends ViewDataBinding {
  @NonNull
  public final TextView clearLogButton;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final TextView scrollToBottomButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView loggingLabel;

  @NonNull
  public final ImageView clearSearchButton;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final TextView scrollToTopButton;

  @NonNull
  public final Switch loggingSwitch;

  @NonNull
  public final TextView versionText;

  public ActivityShakeLogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
      TextView clearLogButton, TextView shareButton, TextView scrollToBottomButton,
      ImageButton closeButton, RecyclerView recyclerView, TextView loggingLabel,
      ImageView clearSearchButton, EditText searchEditText, TextView scrollToTopButton,
      Switch loggingSwitch, TextView versionText) {
    // The 0 tells ViewDataBinding there are no observable fields to track, which matches a layout
    // with no bound variables.
    super(bindingComponent, root, 0);
    this.clearLogButton = clearLogButton;
    this.shareButton = shareButton;
    this.scrollToBottomButton = scrollToBottomButton;
    this.closeButton = closeButton;
    this.recyclerView = recyclerView;
    this.loggingLabel = loggingLabel;
    this.clearSearchButton = clearSearchButton;
    this.searchEditText = searchEditText;
    this.scrollToTopButton = scrollToTopButton;
    this.loggingSwitch = loggingSwitch;
    this.versionText = versionText;
  }

  @NonNull
  public static ActivityShakeLogBinding inflate(@NonNull LayoutInflater inflater) {
    // DataBindingUtil returns whatever binding the library maps to shake_logs_layout, typed as
    // this class. With a null parent and no attachment, the caller must add the root view to a
    // hierarchy itself.
    return DataBindingUtil.inflate(inflater, R.layout.shake_logs_layout, null, false);
  }
}
