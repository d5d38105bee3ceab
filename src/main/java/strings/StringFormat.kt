package strings

object StringFormat {
    /** The version text of the about screen: the version followed by its build and flavour marks. */
    fun buildVersionLabel(version: String, build: String, flavor: String): String = version + build + flavor
}
