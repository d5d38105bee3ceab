/*
 * inflate builds one section from R.layout.terms_section and checks that its sectionTitle and
 * sectionContent views exist; each call gives one new section, so a page of several sections calls
 * it once per section.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priribex.meserhadash.R;

/**
 * View binding of one titled section of the terms of use.
 */
public final class TermsSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView content;

  private TermsSectionBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView content) {
    this.rootView = rootView;
    this.title = title;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a section with the layout parameters of parent (a ViewGroup), not attached: the
   * caller adds it.
   */
  @NonNull
  public static TermsSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable View parent) {
    // parent is cast to ViewGroup, so any other View type throws ClassCastException; null is
    // allowed, and then no layout parameters are taken from it.
    View root = inflater.inflate(R.layout.terms_section, (ViewGroup) parent, false);
    TextView title = ViewBindings.findChildViewById(root, R.id.sectionTitle);
    TextView content = ViewBindings.findChildViewById(root, R.id.sectionContent);
    if (title == null || content == null) {
      // The message names the layout, not the missing id, so it does not say which of the two
      // views is absent.
      throw new NullPointerException("Missing required view in " + root.getResources().getResourceName(R.layout.terms_section));
    }
    return new TermsSectionBinding((LinearLayout) root, title, content);
  }
}
