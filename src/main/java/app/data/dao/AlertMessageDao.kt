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
     * Builds a row value from its group id, id and language code.
     */
    fun createRow(groupId: String, id: String, lang: String): LocalizableDefinedMessagesRowData
}
