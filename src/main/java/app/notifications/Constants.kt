package app.notifications

internal class Constants {
    companion object {
        /**
         * A fixed code shared by all users of this class.
         */
        const val CODE: Int = 555
    }
}
