/*
 * Maps the navigation DTO into the app's NavigationTree: the slider menu comes from the main
 * navigation containers and the side navigation from the first full-navigation container. When the
 * country model is DE and the tenant is NZZ, the De variants of both DTOs are used instead. Links
 * starting with "/startseite", ignoring case, are swapped for the region's start page wherever a
 * region is passed in. If the region or its startseite is null, the link stays as it is.
 */
package ch.nzz.vamp.data.repository.mapper

import ch.nzz.vamp.config.FlavorConfigurator
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.NavigationTree
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.model.SideNavigation
import ch.nzz.vamp.data.model.SliderMenu
import ch.nzz.vamp.data.model.Tenant
import ch.nzz.vamp.data.network.dto.BaumDTO
import ch.nzz.vamp.data.network.dto.BaumDTO.BaumDTO.FullNavigationAppDTO
import ch.nzz.vamp.data.network.dto.BaumDTO.BaumDTO.MainNavigationAppDTO
import ch.nzz.vamp.data.network.dto.BaumDTO.BaumDTO.MainNavigationAppDeDTO

/**
 * Both choices test the same condition, and the tenant is matched by comparing its name string
 * with Tenant.NZZ.name.
 */
fun BaumDTO.BaumDTO.toNavigationTree(
    flavorConfigurator: FlavorConfigurator,
    countryModel: CountryModel,
    region: Region?
): NavigationTree {
    return NavigationTree(
        sliderMenu = SliderMenu(
            containers =
            if (countryModel == CountryModel.DE && flavorConfigurator.getTenantName() == Tenant.NZZ.name) {
                // De slider items take no region, so their links are never rewritten, while the De
                // side navigation below still is.
                mainNavigationAppDe.containers.map { it.toSliderMenuContainerItems() }
            } else {
                mainNavigationApp.containers.map { it.toSliderMenuContainerItems(region) }
            }
        ),
        sideNavigation = SideNavigation(
            containers =
            if (countryModel == CountryModel.DE && flavorConfigurator.getTenantName() == Tenant.NZZ.name) {
                // Only the first container is read; an empty container list throws
                // IndexOutOfBoundsException.
                fullNavigationAppDe.containers[0].toSections(region)
            } else {
                fullNavigationApp.containers[0].toSections(region)
            }
        )
    )
}

/**
 * Keeps section order, with one Section for each SectionDTO.
 */
fun FullNavigationAppDTO.ContainerDTO.toSections(region: Region?): List<SideNavigation.Section> {
    val sections = arrayListOf<SideNavigation.Section>()
    sections.addAll(this.sections.map { section ->
        SideNavigation.Section(
            id = section.id,
            name = section.name,
            style = section.style,
            separator = section.separator,
            items = section.toSectionItems(region)
        )
    })
    return sections
}

fun FullNavigationAppDTO.ContainerDTO.SectionDTO.toSectionItems(region: Region?): List<SideNavigation.Section.SectionItem> {
    val items = arrayListOf<SideNavigation.Section.SectionItem>()
    items.addAll(this.items.map { sectionItem ->
        val children = arrayListOf<SideNavigation.Section.SectionItem>()
        // Only two levels are kept: each item's children get items = null, so deeper entries are
        // dropped, and a null child list becomes empty.
        children.addAll(sectionItem.items?.map { section ->
            SideNavigation.Section.SectionItem(
                id = section.id,
                name = section.name,
                url = if (section.url.startsWith("/startseite", true)) region?.startseite
                    ?: section.url else section.url,
                feature = section.feature,
                external = section.external,
                items = null
            )
        }.orEmpty())
        // The whole link is replaced, not just its prefix: "/Startseite/abc" with startseite
        // "/xyz" becomes "/xyz".
        SideNavigation.Section.SectionItem(
            id = sectionItem.id,
            name = sectionItem.name,
            url = if (sectionItem.url.startsWith(
                    "/startseite",
                    true
                )
            ) region?.startseite ?: sectionItem.url else sectionItem.url,
            feature = sectionItem.feature,
            external = sectionItem.external,
            items = children
        )
    })
    return items
}

fun MainNavigationAppDTO.ContainerDTO.toSliderMenuContainerItems(region: Region?): List<SliderMenu.ContainerItem> {
    val items = arrayListOf<SliderMenu.ContainerItem>()
    items.addAll(this.items.map {
        SliderMenu.ContainerItem(
            id = it.id,
            name = it.name,
            url =
            if (it.url.startsWith("/startseite", true))
                region?.startseite ?: it.url
            else
                it.url,
            renderStyle = it.renderStyle,
            external = it.external
        )
    })
    return items
}

/**
 * Unlike the overload above, this one copies every link unchanged.
 */
fun MainNavigationAppDeDTO.ContainerDTO.toSliderMenuContainerItems(): List<SliderMenu.ContainerItem> {
    val items = arrayListOf<SliderMenu.ContainerItem>()
    items.addAll(this.items.map {
        SliderMenu.ContainerItem(
            id = it.id,
            name = it.name,
            url = it.url,
            renderStyle = it.renderStyle,
            external = it.external
        )
    })
    return items
}
