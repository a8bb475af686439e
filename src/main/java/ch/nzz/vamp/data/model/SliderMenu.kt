package ch.nzz.vamp.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

data class SliderMenu(
    val containers: List<List<ContainerItem>>
) {
    /**
     * One tab of the slider; [briefingTitle] is set later for the briefing tab.
     */
    @Parcelize
    data class ContainerItem(
        val id: String,
        val name: String,
        val url: String,
        val renderStyle: String?,
        val external: Boolean,
        val briefingTitle: String? = null
    ) : Parcelable
}
