package app.util2

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

class LocaleConfig {

    companion object {
        // Copy of the current configuration using the locale chosen in the app
        fun createLocalizedConfiguration(context: Context): Configuration {
            val savedLocale = PrefKeys.getLocale(context)
            val locale = Locale(savedLocale?.localName)
            // Works on a copy so the context's own configuration is left unchanged.
            val config = Configuration(context.resources.configuration)
            config.setLocale(locale)
            return config
        }

        // Get a string resource in the locale chosen in the app
        fun getLocalizedString(context: Context, resourceId: Int): String {
            val config = createLocalizedConfiguration(context)
            // A separate context is built on each call, so only this lookup uses the app-chosen
            // locale and the caller's resources keep theirs.
            val localizedContext = context.createConfigurationContext(config)
            return localizedContext.resources.getString(resourceId)
        }

    }
}
