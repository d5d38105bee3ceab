package app.binding.include;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.priribex.meserhadash.R;

/** One titled section of the terms (terms_section): its title and its text. */
public final class SectionBinding implements ViewBinding {
  @NonNull
  public final View root;
  @NonNull
  public final TextView sectionTitle, sectionContent;

  private SectionBinding(@NonNull View root, @NonNull TextView sectionTitle, @NonNull TextView sectionContent) {
    this.root = root;
    this.sectionTitle = sectionTitle;
    this.sectionContent = sectionContent;
  }

  /** Inflated with parent's layout parameters, not attached: the caller adds the root. */
  @NonNull
  public static SectionBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.terms_section, parent, false);
    return new SectionBinding(root, root.findViewById(R.id.sectionTitle), root.findViewById(R.id.sectionContent));
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
