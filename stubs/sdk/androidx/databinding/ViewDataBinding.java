// Stand-in for androidx.databinding.ViewDataBinding (androidx.databinding:databinding-runtime): the
// Maven registry here does not serve the data-binding runtime. It keeps the root view, runs the
// generated executeBindings when bindings are pending, and maps an inflated layout's views into
// the slots a generated mapper reads. The app's layouts observe no variables, so there is no
// observable machinery. mapBindings is public here (protected in the library) because the app's
// mapper calls it from outside the binding classes.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private final View mRoot;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    /** Marks every binding expression dirty. */
    public abstract void invalidateAll();

    /** Sets the layout's variable {@code variableId}; false when the layout declares no such variable. */
    public abstract boolean setVariable(int variableId, Object value);

    /** An observed field changed; true when the bindings must run again. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    @Override
    public View getRoot() {
        return mRoot;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    /** Runs the pending bindings now, on the calling thread. */
    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Layouts included with &lt;include&gt;; the app's data-binding layouts include none. */
    public static final class IncludedLayouts {
    }

    /**
     * Walks the view tree under {@code root} and returns {@code numBindings} slots: the root
     * tagged "layout/&lt;name&gt;_N" goes to slot N, a view tagged "binding_N" to slot N, and any
     * other view whose id is in {@code viewsWithIds} to the slot mapped to that id.
     */
    public static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String) {
            String text = (String) tag;
            if (isRoot && text.startsWith("layout")) {
                index = parseIndex(text, text.lastIndexOf('_') + 1);
            } else if (text.startsWith("binding_")) {
                index = parseIndex(text, "binding_".length());
            }
        }
        if (index < 0 && view.getId() != View.NO_ID && viewsWithIds != null) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static int parseIndex(String text, int start) {
        if (start <= 0 || start >= text.length()) {
            return -1;
        }
        try {
            return Integer.parseInt(text.substring(start));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
