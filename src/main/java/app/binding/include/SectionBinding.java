package app.binding.include;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.priribex.meserhadash.R;

/** One titled section of the terms (terms_section): dao the title, helper the text, database the root. */
public final class SectionBinding implements ViewBinding {
  @NonNull
  public final View database;
  @NonNull
  public final TextView dao, helper;

  private SectionBinding(@NonNull View database, @NonNull TextView dao, @NonNull TextView helper) {
    this.database = database;
    this.dao = dao;
    this.helper = helper;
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
    return database;
  }
}
