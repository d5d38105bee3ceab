package adapters

import android.view.View

/**
 * Finds a view of an inflated layout by id and fails with the layout's resource name
 * when the view is not there.
 */
internal fun <T : View> View.requireChild(id: Int): T =
    findViewById(id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
