/*
 * Holds the preference key names and typed accessors for one SharedPreferences file, named by the
 * app_id string resource, plus the AppLocale enum of supported languages. Each accessor opens that
 * file itself, so callers only pass a Context; getDefinedMessagesContentVersion alone reads a
 * different file, named by preferences_file_name. Setters use commit, which writes synchronously
 * before returning, so a value is stored when the call ends. The segment list is a string set, and
 * addSegment and removeSegment rewrite it as a new copy.
 */
package app.util2

import android.content.Context
import android.content.ContextWrapper
import androidx.annotation.StringRes
import com.priribex.meserhadash.R

class PrefKeys {

    /**
     * The companion is named PrefsAccess, so other files reach these members as PrefsAccess.x as
     * well as PrefKeys.x.
     */
    companion object PrefsAccess {

    /**
     * Keys are used verbatim as stored names, so changing a value here leaves data saved under the
     * old name unread.
     */
    const val uuidKey = "UUID"
    const val tokenKey = "Token"
    const val pushyTokenKey = "Pushy_Token"
    const val locationKey = "my_location"
    const val timeKey = "my_time"
    const val kaKey = "ka"
    const val lastLocationSendTimeKey = "LestLocationSendTime"
    const val lastLocationSendLatitudeKey = "LestLocationSendLatitude"
    const val lastLocationSendLongitudeKey = "LestLocationSendLongitude"
    const val lastLocationSendRadiusKey = "LestLocationSendRadius"
    const val lastLocationSendLtsKey = "LestLocationSendLTS"
    const val lastLocationSendAccKey = "LestLocationSendLAcc"
    const val segmentIdKey = "my_segment_id"
    const val segmentVersionKey = "segmentVersion"
    const val segmentLocalKey = "segmentLocal"
    const val lastSegmentVersionKey = "segmentLestVersion"
    const val localeKey = "locale"
    const val segmentListKey = "SegmentList"
    const val termConfirmedKey = "IsUserConfirmTerm"
    const val locationPermissionKey = "isHaveLocationPermission"
    const val notificationConfirmedKey = "IsUserConfirmNotification"
    const val alwaysLocationContinueKey = "isAlwaysLocationPermissionContinueButtonClick"
    const val registeredAreasKey = "RegisteredAreas"
    const val cutAreasKey = "CutAreas"
    const val topicKey = "Topic"
    const val afterUpdateKey = "AfterUpdate1_11_1"
    const val subscribeTopicKey = "subscribeToTopicFCM"
    const val myLocationSoundKey = "soundMyLocation"
    const val areaSoundKey = "soundArea"
    const val muteForKey = "mute_for"

    const val streetsDataKey = "streetsData"
    const val streetsVersionKey = "streetsVersion"

        fun getUuid(context: Context): String? {

            val prefs = context.getSharedPreferences(
                context.resources.getString(R.string.app_id),
                Context.MODE_PRIVATE
            )

            // Returns an empty string, not null, when no UUID has been stored.
            return prefs.getString(uuidKey, "")
        }

        fun setToken(context: ContextWrapper, token: String?) {

            val prefs = context.getSharedPreferences(
                context.resources.getString(R.string.app_id),
                Context.MODE_PRIVATE
            )

            prefs.edit().apply {
                // A null token is written as null, which SharedPreferences treats as removing the
                // key.
                putString(tokenKey, token)
                commit() // wait to store thefile
            }
        }

        fun getSegmentId(context: Context): String? {
            val prefs =
                context.getSharedPreferences(
                    context.resources.getString(R.string.app_id)
                    , Context.MODE_PRIVATE
                )
            // Returns an empty string when no segment id is stored.
            return prefs.getString(segmentIdKey, "")
        }

        fun getLastLocationLatitude(context: Context): Float? {
            val prefs =
                context.getSharedPreferences(
                    context.resources.getString(R.string.app_id)
                    , Context.MODE_PRIVATE
                )
            // Returns 0.0f when nothing was stored; getFloat throws ClassCastException if the key
            // holds another type.
            return prefs.getFloat(lastLocationSendLatitudeKey, 0.0f)
        }

        fun getLastLocationLongitude(context: Context): Float? {
            val prefs =
                context.getSharedPreferences(
                    context.resources.getString(R.string.app_id)
                    , Context.MODE_PRIVATE
                )
            return prefs.getFloat(lastLocationSendLongitudeKey, 0.0f)
        }

        fun getSegmentSet(context: Context): Set<String>? {
            val prefs =
                context.getSharedPreferences(
                    context.resources.getString(R.string.app_id)
                    , Context.MODE_PRIVATE
                )
            // Falls back to an empty HashSet when the key is missing.
            return prefs.getStringSet(segmentListKey, HashSet<String>())
        }

        /**
         * Copies the stored set into a list in the set's iteration order; missing data gives an
         * empty list.
         */
        fun getSegmentList(context: Context): List<String> {
            return getSegmentSet(context)?.let {
                it.toList()?.let {
                    return@let it
                } ?: ArrayList<String>()
            } ?: ArrayList<String>()

        }

        fun setLocationPermission(context: ContextWrapper, isGranted: Boolean) {
            context.getSharedPreferences(
                context.resources.getString(R.string.app_id)
                , Context.MODE_PRIVATE
            ).edit().apply {

                this.putBoolean(locationPermissionKey, isGranted)
                this.commit()
            }
        }

        fun getLocale(context: Context): AppLocale? {
            context.getSharedPreferences(
                context.resources.getString(R.string.app_id)
                , Context.MODE_PRIVATE
            ).apply {
                // A missing key reads as en_US; a stored name that matches no AppLocale constant
                // makes valueOf throw IllegalArgumentException.
                this.getString(localeKey, AppLocale.en_US.name)?.apply {
                    return AppLocale.valueOf(this)
                }
                return null
            }
        }


        fun setLocale(context: Context, locale: AppLocale) {
            context.getSharedPreferences(
                context.resources.getString(R.string.app_id)
                , Context.MODE_PRIVATE
            ).edit().apply {

                this.putString(localeKey, locale.name)
                this.commit()
            }
        }


        fun setTopics(context: Context, set: Set<String>) {
            context.getSharedPreferences(
                context.resources.getString(R.string.app_id)
                , Context.MODE_PRIVATE
            ).edit().apply {

                // Replaces the whole stored topic set with the given one.
                this.putStringSet(topicKey, set)
                this.commit()
            }
        }


        fun addSegment(context: Context , segmentId:String) {

            context.getSharedPreferences(
                context.resources.getString(R.string.app_id)
                , Context.MODE_PRIVATE
            ).edit().apply {

                // Builds a new set from the stored one instead of editing it in place, because
                // SharedPreferences does not allow modifying the set that getStringSet returns.
                val set = HashSet(PrefsAccess.getSegmentSet(context) as HashSet<String>)

                if (!set.contains(segmentId))
                    set.add(segmentId)
                this.putStringSet(PrefKeys.segmentListKey, set)
                this.commit()
            }
        }

        fun removeSegment(context: Context , segmentId:String?) {
            // A null id does nothing; removing an id that isn't in the set rewrites the set
            // unchanged.
            segmentId?.let {
                context.getSharedPreferences(
                    context.resources.getString(R.string.app_id)
                    , Context.MODE_PRIVATE
                ).edit().apply {

                    val set = HashSet(PrefsAccess.getSegmentSet(context) as HashSet<String>)

                     set.remove(segmentId)
                    this.putStringSet(PrefKeys.segmentListKey, set)
                    this.commit()
                }
            }
        }
        
        fun getSoundSetting(context: Context, myLocation:Boolean):AlertSettings.SoundFile {
            val prefs = context.getSharedPreferences(
                context.resources.getString(R.string.app_id)
                , Context.MODE_PRIVATE
            )
            // Stored ids 1 to 3 map to Sound1 through Sound3, and any other value falls back to
            // Sound1; for example, 2 gives Sound2 and 7 gives Sound1. The defaults for an unset
            // key differ: Sound1 for my location, Sound3 for areas.
            return if(myLocation)
            {
               when (prefs.getInt(myLocationSoundKey, AlertSettings.SoundFile.Sound1.soundId)) {
                    1 -> AlertSettings.SoundFile.Sound1
                    2 -> AlertSettings.SoundFile.Sound2
                    3 -> AlertSettings.SoundFile.Sound3
                    else -> AlertSettings.SoundFile.Sound1
                }
            }else{
                when (prefs.getInt(areaSoundKey, AlertSettings.SoundFile.Sound3.soundId)) {
                    1 -> AlertSettings.SoundFile.Sound1
                    2 -> AlertSettings.SoundFile.Sound2
                    3 -> AlertSettings.SoundFile.Sound3
                    else -> AlertSettings.SoundFile.Sound1
                }
            }
        }

        /**
         * The version of the defined messages in the DB, as DefinedMessagesLogic stores it; 0 when
         * none were stored.
         */
        fun getDefinedMessagesContentVersion(context: Context): Int {
            return context.getSharedPreferences(
                context.resources.getString(R.string.preferences_file_name), Context.MODE_PRIVATE
            ).getInt("definedMessagesContentVersion", 0)
        }

        fun setTermsConfirmed(context: ContextWrapper) {
            context.getSharedPreferences(
                context.resources.getString(R.string.app_id)
                , Context.MODE_PRIVATE
            ).edit().apply {

                // Only ever sets the flag to true; nothing here clears it.
                this.putBoolean(termConfirmedKey, true)
                this.commit()
            }
        }
    }

    /**
     * Lists the supported languages; each constant carries a language-name resource and fixed
     * codes for the app, the server and the web.
     */
    enum class AppLocale(
        @StringRes
        val languageResId: Int
    ) {

        iw_IL(R.string.language_hebrow),
        ar_EG(R.string.language_arbic),
        ru_RU(R.string.language_ruser),
        en_US(R.string.language_english);

        val localName: String
            get() = when (this) {
                // Hebrew maps to iw here and in localForServer, but to he in localWeb; the other
                // languages use the same two letters in all three.
                iw_IL -> "iw"
                ar_EG -> "ar"
                ru_RU -> "ru"
                en_US -> "en"
            }

        val localForServer: String
            get() = when (this) {
                iw_IL -> "iw-IL"
                ar_EG -> "ar-EG"
                ru_RU -> "ru-RU"
                en_US -> "en-US"
            }
        val localWeb: String
            get() = when (this) {
                iw_IL -> "he"
                ar_EG -> "ar"
                ru_RU -> "ru"
                en_US -> "en"
            }

        fun getAccessName(
            context: Context?,
        ): CharSequence? {
            return when (this) {
                // Returns null when context is null.
                iw_IL -> context?.resources?.getString(R.string.hebrew)
                ar_EG -> context?.resources?.getString(R.string.arabic)
                ru_RU -> context?.resources?.getString(R.string.russian)
                en_US -> context?.resources?.getString(R.string.english)
            }
        }
    }
}
