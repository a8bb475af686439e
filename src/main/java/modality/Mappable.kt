package modality

import modality.Content
import modality.Key

sealed class Mappable<Value : Content> {

    abstract fun pairs(): List<Pair<Key, Value>>

    // Builds the same shape with every value passed through transform
    fun <Other : Content> mapValues(transform: (Value) -> Other): Mappable<Other> {
        // Exhaustive over the sealed subclasses; Multiple keeps pair order and any duplicate keys.
        return when (this) {
            is Single -> Single(key, transform(value))
            is Multiple -> Multiple(pairs().map { (key, value) -> key to transform(value) })
        }
    }
}
