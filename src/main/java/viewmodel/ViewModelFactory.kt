/*
 * Builds a ViewModel by running every initializer registered for exactly the requested class with
 * the given extras; with no match, requireNotNull throws IllegalArgumentException.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(
	vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {

	override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
		var viewModel: T? = null

		// The last matching initializer wins
		for (initializer in initializers) {
			if (initializer.clazz == modelClass) {
				viewModel = initializer.initializer(extras) as T
			}
		}

		kotlin.requireNotNull(viewModel) { "No initializer set for given class ${modelClass.name}" }

		return viewModel
	}
}
