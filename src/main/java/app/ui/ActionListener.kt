package app.ui

/**
 * What a screen asks of its host activity: back, confirm, close, retry.
 */
interface ActionListener {
    fun onBack()
    fun onConfirm()
    fun onClose()
    fun onRetry()
}
