// Stand-in for androidx.databinding.DataBindingUtil (androidx.databinding:databinding-runtime): the
// Maven registry here does not serve the data-binding runtime. It inflates a layout and asks the
// app's mapper (and the mappers it depends on) for the binding of its root. The data-binding
// compiler would generate a class naming the app's mapper; here the mapper is found by the app's
// package name: <package>.DataBinderMapperImpl.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {
    private static List<DataBinderMapper> sMappers;

    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        int startChildren = parent == null ? 0 : parent.getChildCount();
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            // inflate returned the parent: the layout's root is the child it added
            view = parent.getChildAt(startChildren);
        }
        return bind(null, view, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        for (DataBinderMapper mapper : mappers(root)) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        throw new IllegalArgumentException("No data binding for layout "
                + root.getResources().getResourceName(layoutId));
    }

    private static synchronized List<DataBinderMapper> mappers(View root) {
        if (sMappers == null) {
            List<DataBinderMapper> mappers = new ArrayList<>();
            String name = root.getContext().getPackageName() + ".DataBinderMapperImpl";
            try {
                DataBinderMapper app = (DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance();
                mappers.add(app);
                mappers.addAll(app.collectDependencies());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No data binding mapper " + name, e);
            }
            sMappers = mappers;
        }
        return sMappers;
    }
}
