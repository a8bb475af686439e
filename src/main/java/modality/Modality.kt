/*
 * Four class modalities; fromFlags checks sealed, then abstract, then open, so (true, true, false)
 * gives SEALED.
 */
package modality

enum class Modality {
    FINAL,
    SEALED,
    OPEN,
    ABSTRACT;
    
    companion object {
        fun fromFlags(isSealed: Boolean, isAbstract: Boolean, isOpen: Boolean): Modality {
            return when {
                isSealed -> SEALED
                isAbstract -> ABSTRACT
                isOpen -> OPEN
                else -> FINAL
            }
        }
    }
}
