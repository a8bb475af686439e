/*
 * Inflates the main navigation graph without an activity and checks it against what the app's code
 * relies on: destination ids, fragment class names, nested graphs, actions and argument
 * definitions. inflate registers a navigator for the graph, fragment and dialog elements so that
 * every destination in the XML can be created. all flattens nested graphs so that any destination
 * can be looked up by id. One test compares destinations and actions with the Directions classes
 * and LocalActions; the other compares argument types and defaults with the Args classes.
 */
package ch.nzz.vamp.navigation

import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.NavType
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.R
import ch.nzz.vamp.articlepager.ArticlePagerFragmentArgs
import ch.nzz.vamp.subdepartment.SubdepartmentFragmentArgs
import ch.nzz.vamp.subdepartment.URLType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The navigation graph as MainActivity inflates it: every destination the Directions classes
 * reach exists, with the fragment class, argument types and defaults their Args classes read.
 */
@RunWith(RobolectricTestRunner::class)
class MainGraphTest {

    @After
    fun tearDown() {
        // The Robolectric application sets up Koin. Stopping it after each test lets the next
        // test's application start it again.
        stopKoin()
    }

    private fun inflate(): NavGraph {
        val context = RuntimeEnvironment.getApplication()
        // An empty FragmentManager subclass is enough, because the navigators only create
        // destinations here and nothing is navigated.
        val fm = object : FragmentManager() {}
        val provider = NavigatorProvider()
        // Each element type in the XML needs its navigator registered, or inflating that element
        // fails.
        provider.addNavigator(NavGraphNavigator(provider))
        provider.addNavigator(FragmentNavigator(context, fm, 1))
        provider.addNavigator(DialogFragmentNavigator(context, fm))
        return NavInflater(context, provider).inflate(R.navigation.main_graph)
    }

    private fun NavGraph.all(): List<NavDestination> =
        flatMap { if (it is NavGraph) listOf(it) + it.all() else listOf(it) }

    @Test
    fun graphHasTheDestinationsAndGlobalActionsTheCodeNames() {
        val graph = inflate()
        assertEquals(R.id.main_graph, graph.id)
        assertEquals(R.id.homeFragment, graph.startDestinationId)
        // associateBy keeps the last destination when two share an id.
        val byId = graph.all().associateBy { it.id }
        val classes = mapOf(
            R.id.homeFragment to "ch.nzz.vamp.home.HomeFragment",
            R.id.articlePagerFragment to "ch.nzz.vamp.articlepager.ArticlePagerFragment",
            R.id.subdepartmentFragment to "ch.nzz.vamp.subdepartment.SubdepartmentFragment",
            R.id.searchFragment to "ch.nzz.vamp.search.SearchFragment",
            R.id.simpleWebViewFragment to "ch.nzz.vamp.simplewebview.SimpleWebViewFragment",
            R.id.flavorSelectorFragment to "ch.nzz.vamp.flavorselector.FlavorSelectorFragment",
            R.id.onboardingFragment to "ch.nzz.vamp.onboarding.OnboardingFragment",
            R.id.loginFragment to "ch.nzz.vamp.login.LoginFragment",
            R.id.subscriptionFragment to "ch.nzz.vamp.subscription.SubscriptionFragment",
            R.id.galleryFragment to "ch.nzz.vamp.gallery.gallery.GalleryFragment",
            R.id.imageOverlayFragment to "ch.nzz.vamp.gallery.imageoverlay.ImageOverlayFragment",
            R.id.settingsFragment to "ch.nzz.vamp.settings.SettingsFragment",
            R.id.audioSettingsFragment to "ch.nzz.vamp.settings.audio.AudioSettingsFragment",
            R.id.countrySettingsFragment to "ch.nzz.vamp.settings.country.CountrySettingsFragment",
            R.id.notificationSettingsFragment to "ch.nzz.vamp.settings.notification.NotificationSettingsFragment",
            R.id.userSettingsFragment to "ch.nzz.vamp.settings.user.UserSettingsFragment",
            R.id.loginPresentationStepFragment to "ch.nzz.vamp.login.LoginPresentationStepFragment",
            R.id.loginMailCheckStepFragment to "ch.nzz.vamp.login.LoginMailCheckStepFragment",
            R.id.loginPasswordStepFragment to "ch.nzz.vamp.login.LoginPasswordStepFragment",
            R.id.loginRegistrationStepFragment to "ch.nzz.vamp.login.LoginRegistrationStepFragment",
        )
        // The as cast fails with ClassCastException if the id belongs to a destination of another
        // kind.
        classes.forEach { (id, name) ->
            assertEquals(name, (byId[id] as FragmentNavigator.Destination).className)
        }
        assertEquals("ch.nzz.vamp.views.UpdateAvailableDialog",
            (byId[R.id.updateAvailableDialog] as DialogFragmentNavigator.Destination).className)
        // Each nested graph must start at the destination the settings and login flows open first.
        assertEquals(R.id.settingsFragment, (byId[R.id.settings_graph] as NavGraph).startDestinationId)
        assertEquals(R.id.loginPresentationStepFragment, (byId[R.id.login_graph] as NavGraph).startDestinationId)

        // Every Directions action resolves from where its class is used.
        listOf(
            MainGraphDirections.actionGlobalLoginFragment(),
            MainGraphDirections.actionGlobalSubdepartmentFragment("u", "t"),
            MainGraphDirections.actionGlobalSubscriptionFragment(null),
            MainGraphDirections.actionGlobalArticlePagerFragment("1"),
            MainGraphDirections.actionGlobalUpdateAvailableDialog(),
            MainGraphDirections.actionGlobalSettingsGraph(),
            MainGraphDirections.actionGlobalFlavorSelectorFragment(),
        ).forEach { assertNotNull(graph.getAction(it.actionId)) }
        // The onboarding global action is checked by its resource id and its target.
        assertEquals(R.id.onboardingFragment, graph.getAction(R.id.action_global_onboardingFragment)!!.destinationId)
        // Each local action must resolve from the destination it is paired with in LocalActions.
        LocalActions.local().forEach { (from, action) ->
            assertNotNull(byId[from]!!.getAction(action))
        }
        val login = byId[R.id.login_graph] as NavGraph
        // The login graph holds its own global action leading to the mail check step.
        assertEquals(R.id.loginMailCheckStepFragment,
            login.getAction(R.id.action_global_loginMailCheckStepFragment)!!.destinationId)
    }

    @Test
    fun argumentsMatchTheArgsClasses() {
        val byId = inflate().all().associateBy { it.id }
        val sub = byId[R.id.subdepartmentFragment]!!.arguments
        // urlType defaults to Generic and is declared as an enum type.
        assertEquals(URLType.Generic, sub["urlType"]!!.defaultValue)
        assertTrue(sub["urlType"]!!.type is NavType.EnumType<*>)
        // The destination's defaults, given to the Args class, give the Args defaults.
        val bundle = byId[R.id.subdepartmentFragment]!!.addInDefaultArgs(
            SubdepartmentFragmentArgs("u", "t").toBundle().apply { remove("urlType") })!!
        assertEquals(SubdepartmentFragmentArgs("u", "t"), SubdepartmentFragmentArgs.fromBundle(bundle))

        val pager = byId[R.id.articlePagerFragment]!!.arguments
        // "@null" defaults read back as no default (as on a device); the Args classes treat a
        // missing key as null.
        assertEquals(setOf("articleId", "payload", "articleQuery"), pager.keys)
        // All three pager arguments are nullable, and an empty bundle gives the all-default Args.
        assertTrue(pager.values.all { it.isNullable })
        assertEquals(ArticlePagerFragmentArgs(), ArticlePagerFragmentArgs.fromBundle(android.os.Bundle()))
        assertEquals(false, byId[R.id.loginFragment]!!.arguments["forceRegwall"]!!.defaultValue)
        val paywall = byId[R.id.subscriptionFragment]!!.arguments["paywall"]!!
        assertTrue(paywall.isNullable)
        // paywall is nullable but has no default, so every navigation must pass it;
        // MainGraphDirections passes null.
        assertFalse(paywall.isDefaultValuePresent)
        assertEquals(NavType.IntType, byId[R.id.imageOverlayFragment]!!.arguments["currentIndex"]!!.type)
        assertEquals(setOf("galleryData", "departament", "articleId"),
            byId[R.id.galleryFragment]!!.arguments.keys)
        // The registration step's email argument defaults to null.
        assertNull(byId[R.id.loginRegistrationStepFragment]!!.arguments["email"]!!.defaultValue)
    }
}
