package modality

/**
 * The name under which a Mappable holds a value.
 */
data class Key(val name: String) {
    override fun toString() = name
}
