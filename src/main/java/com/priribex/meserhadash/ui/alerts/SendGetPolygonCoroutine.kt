/*
 * Requests one segment's polygon and, if loadPolygon returns non-null, observes it for logic.owner
 * through PolygonCallback.
 */
package com.priribex.meserhadash.ui.alerts

import network.ResponseObserver

class SendGetPolygonCoroutine( private val logic: AlertsLogic, private val segmentId: String) {
    fun run() {
        logic.viewModel.loadPolygon( segmentId)?.observe(logic.owner, ResponseObserver(
            logic.PolygonCallback()))
    }
}
