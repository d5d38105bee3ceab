/*
 * Exposes the platform SDK level, read once by reflection when BuildSdkInt is first used; it is
 * null when the field is missing or unreadable, not an Int, or not positive.
 */
package compat2

import compat.BaseCompat

/**
 * SDK-level compatibility helpers.
 */
open class SdkCompat : BaseCompat() {

    object BuildSdkInt {
        val sdkInt: Int? =
            try {
                // Reads Build.VERSION.SDK_INT through reflection.
                val buildClass = Class.forName("android.os.Build\$VERSION")
                val sdkIntField = buildClass.getField("SDK_INT")

                when (val sdkIntValue = sdkIntField.get(null)) {
                    is Int -> sdkIntValue

                    else -> null
                }
            } catch (e: Throwable) {
                // Any failure, such as the class being absent off Android, yields null instead of
                // throwing.
                null
            }?.takeIf { it > 0 }
    }
}
