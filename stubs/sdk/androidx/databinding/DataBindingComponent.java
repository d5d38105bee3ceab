// Stand-in for androidx.databinding.DataBindingComponent (androidx.databinding:databinding-runtime):
// the Maven registry here does not serve the data-binding runtime. The app declares no binding
// adapters, so the component is an empty interface, as the data-binding compiler would make it.
package androidx.databinding;

public interface DataBindingComponent {
}
