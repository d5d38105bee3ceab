package app.data.dao

import com.priribex.meserhadash.data.localizable_defined_alerts.LocalizableDefinedMessagesRowData

interface AlertMessageDao {

    fun insertAll(messages: List<LocalizableDefinedMessagesRowData>)

    fun getAll(): ArrayList<LocalizableDefinedMessagesRowData>

    /**
     * Removes a single message row per call, unlike the list-based insertAll.
     */
    fun delete(message: LocalizableDefinedMessagesRowData)

    /**
     * Looks up the stored row for a message id, instance and language code; null when there is
     * none.
     */
    fun find(id: String, instance: String, language: String): LocalizableDefinedMessagesRowData?
}
