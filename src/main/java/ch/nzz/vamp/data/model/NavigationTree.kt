package ch.nzz.vamp.data.model

/**
 * The app's navigation from the baum: the top slider menu and the side navigation.
 */
data class NavigationTree(
    val sliderMenu: SliderMenu,
    val sideNavigation: SideNavigation
)
