/*
 * A DefaultLifecycleObserver with no overrides, so every callback keeps its default body.
 */
package ch.nzz.vamp.data.domain.comscore

import androidx.lifecycle.DefaultLifecycleObserver

class NZZComscoreService : DefaultLifecycleObserver {
}
