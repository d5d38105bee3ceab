// Stand-in for androidx.databinding.DataBinderMapper (androidx.databinding:databinding-runtime):
// the Maven registry here does not serve the data-binding runtime. A mapper turns an inflated
// layout into its binding; the app's generated mapper overrides getDataBinder.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    /** The binding of the layout {@code layoutId} whose root is {@code view}, or null if unknown. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    /** Mappers of the libraries whose layouts this mapper does not know. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
