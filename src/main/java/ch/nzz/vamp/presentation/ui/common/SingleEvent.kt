package ch.nzz.vamp.presentation.ui.common

/**
 * Used as a wrapper for data that represents an event.
 */
class SingleEvent<out T>(private val content: T) {

    /**
     * Set once by getContentIfNotHandled; later calls return null, while peekContent always
     * returns the content. A null content looks the same as an already handled one.
     */
    private var handled = false

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        return if (handled) {
            null
        } else {
            handled = true
            content
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content
}
