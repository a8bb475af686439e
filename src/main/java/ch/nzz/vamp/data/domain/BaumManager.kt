package ch.nzz.vamp.data.domain

import ch.nzz.vamp.data.model.NavigationTree

interface BaumManager {
    /**
     * Loads the navigation tree from the cache, the backend or the bundled file, in that order.
     */
    suspend fun loadBaum(): NavigationTree
}
