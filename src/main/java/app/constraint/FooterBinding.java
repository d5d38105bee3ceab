package app.constraint;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The last row of the areas list (f_item_add_area_footer): the add layout, its icon, the limit text. */
public final class FooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;
  public final View addLayout, addIcon, limitText;
  public final int variant;

  public FooterBinding(@NonNull ConstraintLayout rootLayout, View addLayout, View addIcon, View limitText, int variant) {
    this.rootLayout = rootLayout;
    this.addLayout = addLayout;
    this.addIcon = addIcon;
    this.limitText = limitText;
    this.variant = variant;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
