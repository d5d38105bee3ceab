/*
 * Rebuilds the alert map in a fixed order: show loading, clear cached alerts, polygon points and
 * overlays, filter the current alerts, build polygons on the IO dispatcher, then hide loading and
 * fit bounds.
 */
package com.priribex.meserhadash.ui.alerts

import app.alerts.AlertsPolygonCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InitMapCoroutine( private val logic: AlertsLogic) {

        suspend fun run() {
            logic.fragment.showLoading()
            logic.viewModel.historyAlertsCache.clear()
            logic.viewModel.polygonPoints.clear()
            logic.fragment.clearMapOverlays()
            // If alerts is null, the cleared map stays empty but loading is still hidden and
            // bounds fitted.
            logic.alerts?.let { alerts ->
                val filtered = logic.filterAlerts(alerts)
                withContext(Dispatchers.IO) { AlertsPolygonCoroutine(logic, filtered)() }
            }
            logic.fragment.hideLoading()
            logic.fragment.fitMapToBounds()
        }
    }
