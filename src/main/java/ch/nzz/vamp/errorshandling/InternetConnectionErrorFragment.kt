/*
 * Shows a lost-connection screen and chooses how to leave it from the reloadDataEvent navigation
 * argument. Back presses, the toolbar back icon and the refresh button all call
 * navigateBackToPrevious, which does nothing during app initialization. In that initialization
 * case the screen watches the activity-scoped view model's network status and, once online,
 * refreshes the user and pops itself. The binding is held only between onViewCreated and
 * onDestroyView, and entry and exit are logged to ScreenTracking.
 */
package ch.nzz.vamp.errorshandling

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraph
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ch.nzz.mobile.R
import ch.nzz.mobile.databinding.FragmentInternetConnectionErrorBinding
import main.MainViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import tracking.ScreenTracking

class InternetConnectionErrorFragment : Fragment(R.layout.fragment_internet_connection_error) {
    private var binding: FragmentInternetConnectionErrorBinding? = null
    private val args by navArgs<InternetConnectionErrorFragmentArgs>()
    private val networkStatusViewModel by activityViewModel<MainViewModel>()

    /**
     * Pops to the nearest earlier entry that is not a nested graph: a stack of graph, Home
     * (start), Article, this screen gives Article as the target, not the start destination, so it
     * is popped inclusively and Home is left on top.
     */
    fun navigateBackToPrevious() {
        when (args.reloadDataEvent) {
            // Initialization has no earlier screen to return to, so back is ignored and leaving is
            // left to the network observer.
            ReloadDataEvent.AppInitialization -> return
            else -> {
                val navController = findNavController()
                val iterator = navController.currentBackStack.value.reversed().iterator()
                // The first entry is the current destination.
                if (iterator.hasNext()) {
                    iterator.next()
                }
                val destinationId = iterator
                    .asSequence()
                    .firstOrNull { it.destination !is NavGraph }
                    ?.destination
                    ?.id
                // If only graphs or nothing lie below this screen, nothing is popped.
                if (destinationId != null) {
                    val navGraph = navController.graph
                    // Pop inclusively unless the target is the graph's start destination.
                    val inclusive = (navGraph.startDestinationId != destinationId)
                    navController.popBackStack(destinationId, inclusive)
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to this fragment's lifecycle, so back is intercepted only while the fragment is at
        // least started.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            navigateBackToPrevious()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ScreenTracking.logger.apply {
            event("ScreenExit")
            log(InternetConnectionErrorFragment::class.simpleName.toString())
        }
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val plus = args.reloadDataEvent.name?.let {
            InternetConnectionErrorFragment::class.simpleName.toString() + ", " +
                    "arguments: $it"
        } ?: InternetConnectionErrorFragment::class.simpleName.toString()
        ScreenTracking.logger.apply {
            event("ScreenEnter")
            log(plus)
        }
        binding = FragmentInternetConnectionErrorBinding.bind(requireView())

        networkStatusViewModel.networkStatus().observe(viewLifecycleOwner) { isAvailable ->
            // Back online, a failed start loads again, in place of this screen.
            if (isAvailable && args.reloadDataEvent == ReloadDataEvent.AppInitialization) {
                networkStatusViewModel.refreshUser(true)
                findNavController().popBackStack()
            }
        }

        val _binding = binding
        _binding?.apply {
            toolbarContent.apply {
                // INVISIBLE rather than GONE keeps the icon's space in the toolbar layout.
                toolbarBackIcon.visibility = if (ReloadDataEvent.AppInitialization == args.reloadDataEvent) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                toolbarBackIcon.setOnClickListener { navigateBackToPrevious() }
            }
            refreshButton.setOnClickListener { navigateBackToPrevious() }
        }
    }
}
