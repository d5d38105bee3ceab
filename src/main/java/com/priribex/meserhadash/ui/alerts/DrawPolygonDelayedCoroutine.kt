/*
 * Posts an ActionRunnable built from the shared logic and 0 to the main thread, 150 ms later.
 */
package com.priribex.meserhadash.ui.alerts

import android.os.Handler
import android.os.Looper
import app.alerts.ActionRunnable

class DrawPolygonDelayedCoroutine( private val logic: AlertsLogic) {
    fun run() {
        Handler(Looper.getMainLooper()).postDelayed(
            ActionRunnable(logic, 0),
            150L
        )

    }
}
