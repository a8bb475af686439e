/*
 * The side menu screen builds its list from the view model's config state and turns each row tap,
 * action and search into a call on the shared activity view model. onGroupClick and onChildClick
 * route an entry by checking its URL in a fixed order, so an earlier check wins when a URL fits
 * several. The user from userData is cached in a field because bottomBarPages needs it to match
 * entries against bottom-bar screens. The binding lives from onViewCreated to onDestroyView.
 */
package ch.nzz.vamp.menu

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import ch.nzz.mobile.R
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.General
import ch.nzz.vamp.data.model.ProfileProvider
import ch.nzz.vamp.data.model.SideMenuItem
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.data.repository.mapper.toSideMenu
import ch.nzz.vamp.objects.Action
import ch.nzz.vamp.presentation.ui.menu.SideMenuAdapter
import ch.nzz.vamp.subdepartment.URLType
import data.ConfigManager
import databinding.FragmentMenuBinding
import event.Event
import ch.nzz.vamp.config.FlavorConfigurator
import ch.nzz.vamp.extensions.toFullUrl
import main.MainScreenState
import main.MainViewModel
import main.ProfileDestination
import main.SearchRequest
import main.SettingsDestination
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import sidemenu.MenuListener
import timber.log.Timber
import java.net.URLEncoder
import java.util.regex.Pattern

class MenuFragment : Fragment(R.layout.fragment_menu), MenuListener {

    private val viewModel: MainViewModel by activityViewModel()
    private val configManager: ConfigManager by inject()
    private val flavorConfigurator: FlavorConfigurator by inject()
    private var menuItems: MutableList<SideMenuItem>? = null
    private var user: User? = null
    private val settingsManager: ConfigManager by inject()
    private var binding: FragmentMenuBinding? = null
    /**
     * This is null until both a config and a user are present. In that case no menu URL equals a
     * bottom-bar page, and taps fall through to trackClick.
     */
    private val bottomBarPages: General.BottomBarPages?
            get() {
                val config = settingsManager.config ?: return null
                return settingsManager.bottomBarPages(config, user ?: return null)
            }
    private val navigator: Navigator by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag("ScreenEnter")
        Timber.i(MenuFragment::class.java.simpleName)
        binding = FragmentMenuBinding.bind(requireView()).also {
            it.searchView.setupView(null)
            if (savedInstanceState != null) {
                // Items that onSaveInstanceState stored under the same "nav_items" key are
                // restored here.
                menuItems = savedInstanceState.getParcelableArrayList("nav_items")
            }
        }

        viewModel.toolbarTitle().observe(viewLifecycleOwner, Observer { title ->
            binding?.toolbarTitle?.text = title
        })

        viewModel.userData().observe(viewLifecycleOwner, Observer { user ->
            // Also store user so we don't need to fetch it again to determine bottompages
            this.user = user
        })

        // The menu list: the navigation tree's side navigation, each row reporting to this fragment
        viewModel.configState.observe(viewLifecycleOwner) { tree ->
            binding?.menuRecyclerView?.adapter =
                SideMenuAdapter(tree.sideNavigation.toSideMenu(viewModel.currentRegion.value), viewModel, this, flavorConfigurator)
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        menuItems?.let { savedInstanceState.putParcelableArrayList("nav_items", ArrayList(it)) }
    }

    override fun onSearch(question: String) {
        val searchUrl = configManager.config?.general?.pages?.search
            ?.let { "$it?q=${URLEncoder.encode(question, "UTF-8")}" }
        if (searchUrl != null) {
            viewModel.navigation().value = Event(SearchRequest(searchUrl, question))
        }
    }

    override fun onAction(action: Action) {
        when (action) {
            // Login and Register make the same login call; any action not listed here is ignored.
            Action.Login -> viewModel.showLogin(false, true)
            Action.Register -> viewModel.showLogin(false, true)
            Action.Profile -> viewModel.navigation().value = Event(ProfileDestination)
            Action.Logout -> viewModel.logout(true)
            else -> {}
        }
    }

    override fun onGroupClick(groupItem: SideMenuItem.GroupItem) {
        Timber.tag("VAMP")
        Timber.d("onGroupClick - %s (url: %s) ", groupItem.name, groupItem.url)
        // Absolute URLs are checked first, so even an article link starting with http goes to
        // openUrl and not to openArticle.
        if (groupItem.url.startsWith("http", ignoreCase = true)) {
            viewModel.openUrl(groupItem.url)
        } else if (groupItem.url.contains(configManager.config?.general?.pages?.settings ?: "/settings", ignoreCase = true)) {
            // Any URL that contains the settings path opens settings, case-insensitively and
            // anywhere in the URL. The path comes from the config, or is "/settings" when unset.
            viewModel.navigation().value = Event(SettingsDestination)
        } else {
            val isAbonnamente = groupItem.isAbonnamente(configManager)
            if (isAbonnamente) {
                // Provider C1 uses the app paywall. Others use Fenteno, which needs an
                // AppCompatActivity; the cast throws otherwise.
                if (configManager.config?.general?.profileProvider == ProfileProvider.C1) {
                    viewModel.showPaywall()
                } else {
                    val activity: AppCompatActivity = requireActivity() as AppCompatActivity
                    viewModel.paywallManager.showFentenoPaywall(activity, "menu", false)
                }
            } else {
                // The whole URL must match: a slash, optionally "ld" plus any one character, then
                // only digits to the end. So "/wirtschaft/ld.123456" and "/sport/98765" open as
                // articles, while "/sport" does not.
                val mapRegex = Pattern.compile(".*/(ld.)?[0-9]+")
                if (mapRegex.matcher(groupItem.url).matches()) {
                    viewModel.openArticle(groupItem.url)
                } else if (groupItem.url == bottomBarPages?.home) {
                    viewModel.showScreen(MainScreenState.Home(false))
                } else if (groupItem.url == bottomBarPages?.briefing) {
                    viewModel.showScreen(MainScreenState.Briefing)
                } else if (groupItem.url == bottomBarPages?.theLatestArticles) {
                    viewModel.showScreen(MainScreenState.LatestArticles)
                } else {
                    // Every other entry goes to trackClick with the full URL and a keyword of the
                    // form origin;home;Startseite;app-menu;name. The origin falls back to the text
                    // "null" and the name is lowercased, so an entry "Sport" ends in
                    // ";app-menu;sport".
                    viewModel.trackClick(groupItem.url.toFullUrl(configManager), groupItem.name, URLType.Generic, keyword = "${settingsManager.config?.general?.pages?.referringElementOrigin ?: "null"};home;Startseite;app-menu;${groupItem.name.lowercase()}")
                }
            }
        }
    }

    override fun onThemenClick() {
        // This does nothing when the config has no themen page.
        configManager.config?.general?.pages?.themen?.let {
            viewModel.trackClick(it, getString(R.string.sidemenu_all_themen_link), URLType.Generic)
        }
    }

    override fun onChildClick(childItem: SideMenuItem.ChildItem) {
        Timber.tag("VAMP")
        Timber.d("onChildClick - %s", childItem.name)
        // Country switches are chosen by the feature value before the URL is looked at, so these
        // rows never navigate.
        if (childItem.feature == "DE") {
            viewModel.setCountry(CountryModel.DE)
        } else if (childItem.feature == "CH") {
            viewModel.setCountry(CountryModel.CH)
        } else if (childItem.url.startsWith("http", ignoreCase = true)) {
            viewModel.openUrl(childItem.url)
        } else if (childItem.url.let {
                Pattern.compile(".*/(ld.)?[0-9]+").matcher(it).matches()
            }) {
            viewModel.openArticle(childItem.url)
        } else if (childItem.url.startsWith("/registrieren")) {
            // Only a path starting exactly with "/registrieren" opens login, and unlike the http
            // check, this match is case-sensitive.
            viewModel.showLogin(false, true)
        } else {
            // This uses the same fallback and keyword format as onGroupClick.
            viewModel.trackClick(childItem.url.toFullUrl(configManager), childItem.name, URLType.Generic, keyword = "${settingsManager.config?.general?.pages?.referringElementOrigin ?: "null"};home;Startseite;app-menu;${childItem.name.lowercase()}")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag("ScreenExit")
        Timber.i(MenuFragment::class.java.simpleName)
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The menu is marked as the current screen on every resume.
        viewModel.setCurrentScreen(MainScreenState.Menu)
    }
}
