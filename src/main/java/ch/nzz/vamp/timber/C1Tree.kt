package ch.nzz.vamp.timber

import timber.log.Timber

class C1Tree: Timber.Tree() {

    companion object {
        // tag should be like = "C1"
        const val TAG = "C1"
    }

    /**
     * Every C1-tagged message is kept; nothing here removes entries.
     */
    val c1ItemsList = mutableListOf<Pair<Int, String>>()

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // This does not write the logs anywhere, it just stores it to the list.
        if( tag == TAG ){
            c1ItemsList.add(Pair(priority, message))
        }
    }

    /**
     * Returns messages at or above the given priority, oldest first.
     */
    fun getItems(priority: Int): List<String> {
        return c1ItemsList
            .filter { it.first >= priority }
            .map { it.second }
    }
}
