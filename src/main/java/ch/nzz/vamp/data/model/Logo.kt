package ch.nzz.vamp.data.model

import df.b_2

/**
 * Each constant carries a lowercase string that differs from its name.
 */
enum class Logo {
    @b_2("nzz")
    NZZ,

    @b_2("nzzas")
    NZZAS
}
