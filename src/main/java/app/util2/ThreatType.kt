/*
 * Lists the kinds of threat, each tied to a string code that findByType maps back to a constant,
 * with None as the result for codes that match nothing. Each constant supplies a localized display
 * name and four drawable icons: one for the area of interest, one for the user's own zone, one for
 * the history list and one for tests. Every lookup is an exhaustive when over the constants, so
 * adding a constant requires a branch in each of them. createLocalizedConfiguration copies a
 * configuration and sets a given locale on the copy.
 */
package app.util2

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.DrawableRes
import com.priribex.meserhadash.R
import java.util.Locale

/**
 * ThreatType represents the various types of threats that can occur.
 * Each threat type has an associated type identifier, allowing for easy
 * differentiation and handling of specific threats.
 */

enum class ThreatType(val type: String) {
    /**
     * Codes are unique, so findByType can match at most one constant. The code also becomes part
     * of asset file names in AlertSettings, such as the 0 in test0_<locale>.mp3.
     */
    Missiles("0"),
    HazardousMaterials("1"),
    TerroristInfiltration("2"),
    Earthquake("3"),
    Tsunami("4"),
    AircraftPenetration("5"),
    RadiologicalEvent("6"),
    Flash("7"),
    Update("8"),
    Earthquake2("9"),
    /**
     * No constant has code 10, so findByType("10") returns None.
     */
    UnconventionalMissile("11"),
    None("");

    companion object {
        /**
         * fold starts from None and visits every constant, keeping the last one whose code equals
         * type. An unknown or null type therefore returns None, while "11" returns
         * UnconventionalMissile.
         */
        fun findByType(type: String?) : ThreatType {
            return values().fold(None) { def, curr -> if (curr.type == type) curr else def }
        }
    }

    fun getName(context: Context, plural: Boolean) : String {
        // Each branch builds a context from this localized configuration and reads its string from
        // there. A null context or null resources gives empty text instead of an exception.
        val locale = LocaleConfig.createLocalizedConfiguration(context)
        // This when is an expression and must stay exhaustive, so a new constant will not compile
        // until it has a branch here and in each icon function.
        return when (this) {
            Missiles -> if (plural) context.createConfigurationContext(locale)?.resources?.getString(R.string.alert_all_missiles_cap) ?: ""
            else context.createConfigurationContext(locale)?.resources?.getString(R.string.alert_missiles) ?: ""
            HazardousMaterials -> if (plural) context.createConfigurationContext(locale)?.resources?.getString(R.string.alert_all_hazmat_incident_cap) ?: ""
            else context.createConfigurationContext(locale)?.resources?.getString(R.string.alert_hazmat_incident) ?: ""
            TerroristInfiltration -> if (plural) context.createConfigurationContext(locale)?.resources?.getString(R.string.alert_all_terr_inf) ?: ""
            else context.createConfigurationContext(locale)?.resources?.getString(R.string.alert_terr_inf_not_cleared) ?: ""
            // Earthquake and Earthquake2 share both strings. Only the first five groups depend on
            // plural; the branches below ignore it.
            Earthquake2,Earthquake -> if (plural) context.createConfigurationContext(locale)?.resources?.getString(R.string.alert_all_earthquake) ?: ""
            else context.createConfigurationContext(locale)?.resources?.getString(R.string.alert_earthquake2) ?: ""
            Tsunami -> if (plural) context.createConfigurationContext(locale)?.resources?.getString(R.string.alert_all_tsunami) ?: ""
            else context.createConfigurationContext(locale)?.resources?.getString(R.string.alert_tsunami_notice) ?: ""
            // One string serves both the singular and the plural form for this type and every type
            // below it.
            AircraftPenetration -> context.createConfigurationContext(locale)?.resources?.getString(R.string.alert_aircraft_penetration) ?: ""
            RadiologicalEvent -> context.createConfigurationContext(locale)?.resources?.getString(R.string.alert_radiological_event) ?: ""
            Flash -> context.createConfigurationContext(locale)?.resources?.getString(R.string.aoi_flash_cap) ?: ""
            UnconventionalMissile -> context.createConfigurationContext(locale)?.resources?.getString(R.string.alert_unconventional_missile_cap) ?: ""
            Update -> context.createConfigurationContext(locale)?.resources?.getString(R.string.flash_update) ?: ""
            None -> ""
        }
    }

    /**
     * Earthquake2 reuses the Earthquake picture here, just as it does in each of the other icon
     * sets.
     */
    @DrawableRes fun getAoiIcon() : Int =
        when (this) {
            Missiles -> R.drawable.missiles
            HazardousMaterials -> R.drawable.hazardous_material
            TerroristInfiltration -> R.drawable.terrorist_infiltration
            Earthquake -> R.drawable.earthquake
            Earthquake2 -> R.drawable.earthquake
            Tsunami -> R.drawable.tsunami
            AircraftPenetration -> R.drawable.aircraft_penetration
            RadiologicalEvent -> R.drawable.radiological_event
            UnconventionalMissile -> R.drawable.missile_and_hazmat
            // Flash, Update and None share the generic emergency alert icon in this set and in the
            // zone and test sets.
            Flash, Update, None -> R.drawable.emergency_alert
        }

    @DrawableRes fun getMyZoneIcon() : Int =
        when (this) {
            Missiles -> R.drawable.missiles2
            HazardousMaterials -> R.drawable.hazardous_material_2
            TerroristInfiltration -> R.drawable.terrorist_infiltration_2
            Earthquake -> R.drawable.earthquake_2
            Earthquake2 -> R.drawable.earthquake_2
            Tsunami -> R.drawable.tsunami_2
            AircraftPenetration -> R.drawable.aircraft_penetration_2
            RadiologicalEvent -> R.drawable.radiological_event_2
            UnconventionalMissile -> R.drawable.missile_and_hazmat_2
            Flash, Update, None -> R.drawable.emergency_alert_2
        }

    @DrawableRes fun getHistoryListIcon() : Int =
        when (this) {
            Missiles -> R.drawable.missiles_yellow
            HazardousMaterials -> R.drawable.hazardous_material_yellow
            TerroristInfiltration -> R.drawable.terrorist_infiltration_yellow
            Earthquake -> R.drawable.earthquake_yellow
            Earthquake2 -> R.drawable.earthquake_yellow
            Tsunami -> R.drawable.tsunami_yellow
            AircraftPenetration -> R.drawable.aircraft_penetration_yellow
            RadiologicalEvent -> R.drawable.radiological_event_yellow
            // Only the history list gives Flash an icon of its own; Update and None still share
            // the generic one.
            Flash -> R.drawable.flash_yellow
            UnconventionalMissile -> R.drawable.missile_and_hazmat_yellow
            Update, None -> R.drawable.emergency_alert_yellow
        }

    @DrawableRes fun getTestIcon() : Int =
        when (this) {
            Missiles -> R.drawable.missiles3
            HazardousMaterials -> R.drawable.hazardous_material_3
            TerroristInfiltration -> R.drawable.terrorist_infiltration_3
            Earthquake -> R.drawable.earthquake_3
            Earthquake2 -> R.drawable.earthquake_3
            Tsunami -> R.drawable.tsunami_3
            AircraftPenetration -> R.drawable.aircraft_penetration_3
            RadiologicalEvent -> R.drawable.radiological_event_3
            UnconventionalMissile -> R.drawable.missile_and_hazmat_3
            Flash, Update, None -> R.drawable.emergency_alert_3
        }

    /**
     * Copying first leaves the context's own Configuration object unchanged, so setLocale affects
     * only the returned copy. A caller can then pass that copy to createConfigurationContext.
     */
    fun createLocalizedConfiguration(context: Context, desiredLocale: Locale): Configuration {
        var conf = context.resources.configuration
        conf = Configuration(conf)
        conf.setLocale(desiredLocale)
        return conf
    }
}
