/*
 * Lists, for MainGraphTest, the actions that belong to a single destination rather than to the
 * graph, each paired with the id of the destination it must resolve from. Where a generated
 * Directions method exists, its id comes from that method, so renaming or removing the action in
 * the graph stops this from compiling. The arguments passed do not change actionId. The gallery
 * entry uses the raw resource id instead.
 */
package ch.nzz.vamp.navigation

import ch.nzz.vamp.R
import ch.nzz.vamp.flavorselector.FlavorSelectorFragmentDirections
import ch.nzz.vamp.gallery.gallery.GalleryFragmentDirections
import ch.nzz.vamp.home.HomeFragmentDirections
import ch.nzz.vamp.login.LoginMailCheckStepFragmentDirections
import ch.nzz.vamp.settings.SettingsFragmentDirections
import ch.nzz.vamp.subdepartment.SubdepartmentFragmentDirections

/** The local actions of the Directions classes, as (source destination, action id). */
object LocalActions {
    /**
     * A new list is built on each call. MainGraphTest checks every pair on its own, so the order
     * carries no meaning.
     */
    fun local(): List<Pair<Int, Int>> = listOf(
        R.id.homeFragment to HomeFragmentDirections.actionHomeFragmentToArticlePagerFragment().actionId,
        R.id.homeFragment to HomeFragmentDirections.actionHomeFragmentToSimpleWebViewFragment("t", "u").actionId,
        R.id.homeFragment to HomeFragmentDirections.actionHomeFragmentToSubdepartmentFragment("u", "t").actionId,
        R.id.homeFragment to HomeFragmentDirections.actionHomeFragmentToOnboardingFragment().actionId,
        R.id.flavorSelectorFragment to FlavorSelectorFragmentDirections.actionFlavorSelectorFragmentToHomeFragment().actionId,
        R.id.subdepartmentFragment to SubdepartmentFragmentDirections.actionSubdepartmentFragmentSelf("u", "t").actionId,
        R.id.galleryFragment to R.id.action_galleryFragment_to_imageOverlayFragment,
        R.id.settingsFragment to SettingsFragmentDirections.actionSettingsFragmentToUserSettingsFragment("t").actionId,
        R.id.settingsFragment to SettingsFragmentDirections.actionSettingsFragmentToCountrySettingsFragment("ch").actionId,
        R.id.settingsFragment to SettingsFragmentDirections.actionSettingsFragmentToNotificationSettingsFragment().actionId,
        R.id.settingsFragment to SettingsFragmentDirections.actionSettingsFragmentToAudioSettingsFragment(true).actionId,
        R.id.loginMailCheckStepFragment to LoginMailCheckStepFragmentDirections.actionLoginMailCheckStepFragmentToLoginPasswordStepFragment("a@b").actionId,
        R.id.loginMailCheckStepFragment to LoginMailCheckStepFragmentDirections.actionLoginMailCheckStepFragmentToLoginRegistrationStepFragment(null).actionId,
    )
}
