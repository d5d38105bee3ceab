/*
 * Versioned response of localized messages grouped by instance, then language, then message; every
 * field and list is nullable, so readers must handle missing levels.
 */
package com.priribex.meserhadash.data.localizable_defined_alerts

import com.priribex.meserhadash.data.MHBaseResponseData

data class LocalizedDefinedMessagesData(
    val version: Long?,
    val instances: List<Instance>?) : MHBaseResponseData() {
    data class Instance(
        val instance: String?,
        val languages: List<Language>?)

    data class Language(
        val language: String?,
        val messages: List<Massage>?)

    /**
     * Message text with a numeric id, plus a button URI and its label.
     */
    data class Massage(
        val messageId: Long?,
        val title: String?,
        val description: String?,
        val formatting: String?,
        val buttonUri: String?,
        val buttonText: String?)
}
