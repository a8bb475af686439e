package ch.nzz.mobile.data.pro.model

// Supported countries and their two-letter codes
enum class Country(val code: String) {
    SWITZERLAND("CH"),
    GERMANY("DE");

    companion object {
        // Ignores surrounding whitespace and case; unknown codes give null
        fun fromCode(code: String): Country? {
            // Add a branch here for every new constant, or fromCode will return null for its code.
            return when (code.trim().uppercase()) {
                "CH" -> SWITZERLAND
                "DE" -> GERMANY
                else -> null
            }
        }
    }
}
