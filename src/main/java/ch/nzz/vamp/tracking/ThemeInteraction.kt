package ch.nzz.vamp.tracking

/** The theme chosen on the theme page, as its tracking event names it. */
enum class ThemeInteraction(val value: String) {
    Dark("dark"),
    Light("light"),
    System("system")
}
