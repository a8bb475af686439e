package modality

/**
 * One value under one key.
 */
class Single<Value : Content>(val key: Key, val value: Value) : Mappable<Value>() {
    override fun pairs(): List<Pair<Key, Value>> = listOf(key to value)
}
