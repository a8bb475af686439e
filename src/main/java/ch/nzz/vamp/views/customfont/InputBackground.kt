package ch.nzz.vamp.views.customfont

/**
 * The background of a [FontTextInputEditText], set with its `inputBackground` attribute. The order
 * is the attribute's enum values' order (regular = 0, tertiary = 1).
 */
enum class InputBackground {
    Regular,
    Tertiary
}
