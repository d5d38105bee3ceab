package app.ui

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.util2.LocaleConfig

/**
 * Base of the app's activities: shows them in the language chosen in the app (PrefKeys locale)
 * rather than the device's.
 */
open class LocalizedActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase.createConfigurationContext(LocaleConfig.createLocalizedConfiguration(newBase)))
    }
}
