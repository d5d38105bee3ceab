package app.util2

object AppConstants {
    /** The alerts screen's information page; <Lang> is replaced by the locale's web code. */
    const val INFO_PAGE_URL = "https://www.backend.example/<Lang>/alerts-info"
}
