/*
 * Chooses one shared BaseRandomSource when the companion is initialized, depending on the reported
 * SDK version.
 */
package app.random

import java.io.Serializable

abstract class RandomSource {

    companion object SerializedRandomSource : RandomSource(), Serializable {

        // a known SDK version below 34 uses the thread-local provider
        val instance: BaseRandomSource =
            kotlin.internal.jdk8.JDK8PlatformImplementations.ReflectSdkVersion.sdkVersion.let { sdkVersion ->
                if (sdkVersion != null && sdkVersion < 34) {
                    // For example, SDK 33 selects this provider, while 34 or a null version falls
                    // through to PlatformThreadLocalRandom.
                    ThreadLocalRandomProvider()
                } else {
                    kotlin.random.jdk8.PlatformThreadLocalRandom()
                }
            }
    }
}
