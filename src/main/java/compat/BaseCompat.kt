/*
 * Chooses how to attach a suppressed exception. Below SDK 19 it defers to the reflection-based
 * parent; otherwise it calls Throwable.addSuppressed directly. The SDK level comes from
 * SdkIntHolder, which is read once, when the holder is first used.
 */
package compat

import platform.SuppressionHelper

open class BaseCompat : SuppressionHelper() {
    override fun addSuppressed(cause: Throwable, suppressed: Throwable) {
        val intValue = if (BaseCompat.SdkIntHolder.sdkInt != null) {
            BaseCompat.SdkIntHolder.sdkInt!!.toInt()
        } else {
            // When no SDK level is known, as off Android, the level counts as 19, so the direct
            // call is used.
            19
        }
        if (intValue < 19) {
            super.addSuppressed(cause, suppressed)
        } else {
            cause.addSuppressed(suppressed)
        }
    }

    /** Android SDK level read by reflection; null off Android or when not positive. */
    object SdkIntHolder {
        @JvmField
        val sdkInt: Int?

        init {
            val sdkIntCompatBase: Int? = try {
                val clazz: Class<*> = Class.forName("android.os.Build\$VERSION")
                val value = clazz.getField("SDK_INT").get(null)
                value as? Int
            } catch (t: Throwable) {
                null
            }
            sdkInt = if (sdkIntCompatBase != null && sdkIntCompatBase > 0) {
                sdkIntCompatBase
            } else {
                null
            }
        }
    }
}
