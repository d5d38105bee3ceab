package app.random

import java.io.Serializable

abstract class RandomSource {

    companion object SerializedRandomSource : RandomSource(), Serializable {

        // a known SDK version below 34 uses the thread-local provider
        val instance: BaseRandomSource =
            I2.a_2.a_3.a.let { sdkVersion ->
                if (sdkVersion != null && sdkVersion < 34) {
                    ThreadLocalRandomProvider()
                } else {
                    // A null SDK version also takes this branch instead of the thread-local
                    // provider.
                    Q2.a_2()
                }
            }
    }
}
