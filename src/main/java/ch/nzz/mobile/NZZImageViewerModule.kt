/*
 * Top-level constants giving durations, a cache age, two opacity levels and a size.
 */
package ch.nzz.mobile

const val ANIMATION_DURATION = 200L
const val CACHE_MAX_AGE = 86400000L
const val OPACITY_TRANSPARENT = 0.0f
const val OPACITY_DARK = 0.9f
const val RESOURCE_SIZE = 1000
