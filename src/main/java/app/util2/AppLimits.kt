package app.util2

/**
 * The most areas a user can save (the size of PrefKeys.getSegmentList).
 */
object AppLimits {
    const val MAX_SEGMENTS = 5
}
