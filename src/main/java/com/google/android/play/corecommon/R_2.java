/*
 * Holds one style resource id constant inside a nested class that cannot be instantiated.
 */
package com.google.android.play.corecommon;

public final class R_2 {
    private R_2() {
    }

    public static final class style {
        public static final int Theme_PlayCore_Transparent = 2131951988;

        private style() {
        }
    }
}
