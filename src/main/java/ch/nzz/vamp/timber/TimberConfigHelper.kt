package ch.nzz.vamp.timber

import android.util.Log
import timber.log.Timber

/**
 * Helper class that plants the Timber trees and gives access to the flavor trees.
 */
class TimberConfigHelper {
    // flavorForest is a global variable from TimberConfigKt
    // which holds the trees we want to use in the flavor
    private val flavorForest = ch.nzz.vamp.timber.flavorForest

    fun getC1Logs(): List<String> {
        // A missing key or an entry that is not a C1Tree both give an empty list.
        return flavorForest[C1Tree.TAG]?.let {
            if (it is C1Tree) {
                // VERBOSE is the lowest Android log priority, so every stored C1 message is
                // returned.
                return it.getItems(Log.VERBOSE) //Items bigger or equal to this level (VERBOSE)
            } else {
                return emptyList()
            }
        } ?: return emptyList()
    }

    companion object {

        private var instance: TimberConfigHelper? = null

        /**
         * Creates the helper on the first call and plants VampTimberTree and the flavor trees.
         */
        fun getInstance(): TimberConfigHelper {
            instance?.let {
                return it
            } ?: run {
                // plant trees
                val configHelper = TimberConfigHelper()
                // Trees are planted only when no instance is cached yet; later calls reuse it
                // instead of planting again.
                Timber.plant(VampTimberTree())
                for (tree in configHelper.flavorForest.values) {
                    Timber.plant(tree)
                }
                instance = configHelper
                return configHelper
            }
        }
    }
}
