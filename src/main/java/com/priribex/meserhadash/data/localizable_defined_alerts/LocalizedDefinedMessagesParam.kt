/*
 * Request parameters holding a message version and a message id, both nullable.
 */
package com.priribex.meserhadash.data.localizable_defined_alerts

data class LocalizedDefinedMessagesParam(
    var version: Int?,
    var msgId: Int?
)
