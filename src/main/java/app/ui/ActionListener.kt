package app.ui

/**
 * What a screen asks of its host activity: the home page, the loading view, the settings.
 */
interface ActionListener {
    fun showHomePage()
    fun hideLoading()
    fun showLoading()
    fun showSettings()
}
