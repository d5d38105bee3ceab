/*
 * Reports the alerts list to accessibility services as a single-column collection. Its row count
 * is the number of placeholder and alert items in the adapter, counted again each time the host's
 * node info is built.
 */
package app.alerts

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.priribex.meserhadash.ui.alerts.AlertsAdapter

class AlertsAccessibilityDelegate(
    val adapter: AlertsAdapter
) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)

        // Items of any other type are left out of the row count.
        val count = adapter.items.count { item ->
            item is AlertsAdapter.PlaceholderItem || item is AlertsAdapter.AlertItem
        }

        info.setCollectionInfo(
            AccessibilityNodeInfo.CollectionInfo.obtain(
                count,      // rowCount
                1,          // columnCount
                false,      // hierarchical
                AccessibilityNodeInfo.CollectionInfo.SELECTION_MODE_NONE
            )
        )
    }
}
