/*
 * inflate builds the row from R.layout.row_article and hands the LinearLayout root to the private
 * constructor, which finds the four child views through require; a layout lacking one of these ids
 * fails at once with the id's resource name, so no binding exists with a null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priribex.meserhadash.R;

/** View binding of R.layout.row_article, one article of the portal: image, title, text, button. */
public final class RowArticleBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView articleImage;
  @NonNull public final TextView title;
  @NonNull public final TextView description;
  @NonNull public final TextView articleButton;

  private RowArticleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.articleImage = require(rootView, R.id.article_image);
    this.title = require(rootView, R.id.article_title);
    this.description = require(rootView, R.id.article_description);
    this.articleButton = require(rootView, R.id.article_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still gives the root parent's layout parameters;
    // with attachToParent true it is added by hand next, so parent must then be non-null.
    View root = inflater.inflate(R.layout.row_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new RowArticleBinding((LinearLayout) root);
  }

  /**
   * T is inferred from the field being assigned, so a view of another class fails with
   * ClassCastException at that assignment.
   */
  private static <T extends View> T require(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + root.getResources().getResourceName(id));
    }
    return view;
  }
}
