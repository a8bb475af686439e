/*
 * Gson-mapped shape of the navigation tree JSON. The wrapper's optional baum holds four navigation
 * variants. The two slider menus are containers of flat tab items; the two side menus are
 * containers of sections whose items can nest further items. Gson fills the properties by
 * reflection and does not enforce Kotlin nullability, so a key absent from the response can leave
 * even a non-null property null.
 */
package ch.nzz.vamp.data.network.dto

import com.google.gson.annotations.SerializedName

/**
 * The navigation tree as served: the slider menus (main navigation) and the side menus (full
 * navigation), each with a variant for Germany.
 */
data class BaumDTO(
    @SerializedName("baum") val baum: BaumDTO?
) {
    /**
     * The German slider menu has its own type, while both side menus share FullNavigationAppDTO.
     */
    data class BaumDTO(
        @SerializedName("mainNavigationApp") val mainNavigationApp: MainNavigationAppDTO,
        @SerializedName("mainNavigationAppDe") val mainNavigationAppDe: MainNavigationAppDeDTO,
        @SerializedName("fullNavigationApp") val fullNavigationApp: FullNavigationAppDTO,
        @SerializedName("fullNavigationAppDe") val fullNavigationAppDe: FullNavigationAppDTO
    ) {
        data class MainNavigationAppDTO(
            @SerializedName("containers") val containers: List<ContainerDTO>
        ) {
            data class ContainerDTO(
                @SerializedName("items") val items: List<ItemDTO>
            )
        }

        /**
         * Same fields as MainNavigationAppDTO but a distinct type, so code reading the two slider
         * menus cannot pass one menu's containers as the other's.
         */
        data class MainNavigationAppDeDTO(
            @SerializedName("containers") val containers: List<ContainerDTO>
        ) {
            data class ContainerDTO(
                @SerializedName("items") val items: List<ItemDTO>
            )
        }

        /**
         * A slider tab.
         */
        data class ItemDTO(
            @SerializedName("id") val id: String,
            @SerializedName("name") val name: String,
            @SerializedName("url") val url: String,
            @SerializedName("renderStyle") val renderStyle: String?,
            @SerializedName("external") val external: Boolean
        )

        data class FullNavigationAppDTO(
            @SerializedName("containers") val containers: List<ContainerDTO>
        ) {
            data class ContainerDTO(
                @SerializedName("sections") val sections: List<SectionDTO>
            ) {
                data class SectionDTO(
                    @SerializedName("id") val id: String,
                    @SerializedName("name") val name: String,
                    @SerializedName("style") val style: String,
                    @SerializedName("separator") val separator: Boolean,
                    @SerializedName("items") val items: List<SectionItemDTO>
                )

                /**
                 * items is nullable, so a leaf may omit it; nested entries have this same shape,
                 * so the side menu can be any number of levels deep.
                 */
                data class SectionItemDTO(
                    @SerializedName("id") val id: String,
                    @SerializedName("name") val name: String,
                    @SerializedName("url") val url: String,
                    @SerializedName("feature") val feature: String,
                    @SerializedName("external") val external: Boolean,
                    @SerializedName("items") val items: List<SectionItemDTO>?
                )
            }
        }
    }
}
