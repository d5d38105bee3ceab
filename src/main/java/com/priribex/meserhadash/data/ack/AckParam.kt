/*
 * Value holder pairing a nullable device GUID with a nullable message id.
 */
package com.priribex.meserhadash.data.ack

data class AckParam(
    val deviceGUID: String?,
    val messageId: String?
)
