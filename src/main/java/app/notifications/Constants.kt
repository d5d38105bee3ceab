package app.notifications

internal class Constants {
    companion object {
        /**
         * The request code of the onboarding's notification permission request.
         */
        const val NOTIFICATION_PERMISSION_CODE: Int = 555
    }
}
