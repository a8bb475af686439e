package modality

/**
 * Several key-value pairs, in order; a key may occur more than once.
 */
class Multiple<Value : Content>(private val pairs: List<Pair<Key, Value>>) : Mappable<Value>() {
    override fun pairs(): List<Pair<Key, Value>> = pairs
}
