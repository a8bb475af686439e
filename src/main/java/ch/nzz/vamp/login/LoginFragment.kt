/*
 * Hosts the login flow. A nested navigation host in login_steps_container shows the steps, while
 * this fragment owns the header, the footer button and the back handling around them. The current
 * step is kept in LoginViewModel. Back, the header arrow and the footer all go through
 * navigateByState or popBackStackToHome, which pop the steps' own stack first and the outer stack
 * after it. Reaching DONE or DONE_REGISTRATION starts a LoginResultHandler, and MainViewModel's
 * loginResult then pops this fragment off the outer stack. nextStep chains registration and
 * sign-in through the same view model.
 */
package ch.nzz.vamp.login

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import ch.nzz.mobile.R
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.objects.Gender
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.views.customfont.FontButton
import ch.nzz.vamp.views.customfont.FontTextView
import databinding.LoginBinding
import logging.Logging
import loginflow.LoginFragmentArgs
import loginflow.LoginStep
import loginflow.LoginViewModel
import main.LoginResultHandler
import main.MainViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import tracker.NavigationTracker
import tracking.TrackingManager

class LoginFragment : Fragment(R.layout.fragment_login) {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    private val args: LoginFragmentArgs by navArgs()
    private var binding: LoginBinding? = null
    private var navController: NavController? = null
    val viewModel by viewModel<LoginViewModel>()
    val loginCoordinatorViewModel by sharedViewModel<MainViewModel>()
    private val tracker by inject<NavigationTracker>()
    private val tracking by inject<TrackingManager>()
    /**
     * Registered at construction, as the result API requires before the fragment starts; whatever
     * result comes back, saved credentials are requested again.
     */
    private val signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.requestSavedCredentials()
    }

    private var loginStep: LoginStep? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tied to this fragment's lifecycle, so it is only active while the fragment is started
        // and goes away with it; enabled from the start, it takes over system back.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateByState()
            }
        })
    }

    /**
     * With closeOnExit the login is closed through the shared view model. Otherwise the outer
     * stack is popped up to popCount times, stopping once homeFragment is on top. With popCount 3
     * and home, X, login on the stack, login and X go, and the third turn finds home and pops
     * nothing. A popCount below 1 pops nothing, and any exception closes the login instead.
     */
    fun popBackStackToHome() {
        try {
            if (args.closeOnExit) {
                loginCoordinatorViewModel.closeLogin()
                return
            }
            for (i in 1..args.popCount) {
                val current = findNavController().currentDestination?.id == R.id.homeFragment
                if (!current) findNavController().popBackStack()
            }
        } catch (e: Exception) {
            loginCoordinatorViewModel.closeLogin()
        }
    }

    fun navigateByState() {
        // Pops the steps' nested stack first. A missing controller gives null, which counts like a
        // failed pop and leaves the flow through popBackStackToHome.
        val canPop = navController?.popBackStack()
        if (canPop == true) {
            // The step read here is still the one of the screen just popped, so each case maps it
            // to the step now shown. PRESENTATION has nothing before it and also pops the outer
            // stack; other steps keep the step as it is.
            val loginStep = viewModel.currentStep.value
            when (loginStep) {
                LoginStep.PRESENTATION -> findNavController().popBackStack()
                LoginStep.LOGIN -> viewModel.setStep(LoginStep.MAIL_CHECK)
                LoginStep.MAIL_CHECK -> viewModel.setStep(LoginStep.PRESENTATION)
                LoginStep.REGISTRATION -> viewModel.setStep(LoginStep.MAIL_CHECK)
                else -> {}
            }
        } else {
            popBackStackToHome()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logging.logger.tag("ScreenExit")
        Logging.logger.i("LoginFragment")
        // Drops the view references with the view; the observers below reach the views only
        // through binding's safe calls.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logging.logger.tag("ScreenEnter")
        Logging.logger.i("LoginFragment")

        with(requireView()) {
            // Finds a view of the inflated layout or fails with the id of the missing one
            fun <T : View> requireChild(id: Int): T =
                ViewBindings.findChildViewById<T>(this, id)
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

            // Every view is looked up, including those the binding does not keep, so a layout
            // missing any of them fails here with that id.
            val progressBar = requireChild<FrameLayout>(R.id.fragment_login_progress_bar)
            val footerBtn = requireChild<FontButton>(R.id.login_footer_btn)
            requireChild<ConstraintLayout>(R.id.login_header)
            val headerBack = requireChild<ImageView>(R.id.login_header_back)
            val headerLogo = requireChild<ImageView>(R.id.login_header_logo)
            requireChild<Space>(R.id.login_header_space)
            val headerTitle = requireChild<FontTextView>(R.id.login_header_title)
            requireChild<FragmentContainerView>(R.id.login_steps_container)
            // The layout root must be a ConstraintLayout for this cast.
            binding = LoginBinding(
                this as ConstraintLayout,
                progressBar,
                footerBtn,
                headerBack,
                headerLogo,
                headerTitle
            )

            // If the container holds no NavHostFragment, navController stays null and back goes
            // straight to popBackStackToHome.
            val navHost =
                childFragmentManager.findFragmentById(R.id.login_steps_container) as NavHostFragment?
            navController = navHost?.navController

            binding?.run {
                loginHeaderBack.setOnClickListener {
                    popBackStackToHome()
                }
                loginFooterBtn.setOnClickListener {
                    navigateByState()
                }

            }

            // Only on first creation; after recreation the view model and the nested stack keep
            // the step. showStart wins over showMailCheck, and with neither flag no step is set
            // here.
            if (savedInstanceState == null) {
                try {
                    if (args.showStart) {
                        viewModel.setStep(LoginStep.PRESENTATION)
                    } else {
                        if (args.showMailCheck) {
                            val bundle = Bundle()
                            navController?.navigate(
                                R.id.action_global_loginMailCheckStepFragment,
                                bundle
                            )
                            viewModel.setStep(LoginStep.MAIL_CHECK)
                        }
                    }
                } catch (e: Exception) {
                }
            }

            viewModel.events.observe(viewLifecycleOwner) {
                // The only event: a step asks for the sign-in with Google.
                it.getContentIfNotHandled()?.let { viewModel.loginSocial(requireActivity()) }
            }
            viewModel.errors.observe(viewLifecycleOwner) {}
            viewModel.currentStep.observe(viewLifecycleOwner) { step ->
                // Signed in: the user is loaded again, and loginResult closes the flow once it is.
                if (step == LoginStep.DONE || step == LoginStep.DONE_REGISTRATION) {
                    LoginResultHandler(loginCoordinatorViewModel, requireActivity() as MainActivity)
                        .onLoginSuccess(step == LoginStep.DONE_REGISTRATION)
                }
            }
            // Header title and footer visibility follow the view model's state.
            viewModel.headerState.observe(viewLifecycleOwner) { binding?.loginHeaderTitle?.setText(it) }
            viewModel.footerState.observe(viewLifecycleOwner) { binding?.loginFooterBtn?.isVisible = it }
            // Pops the outer stack up to and including loginFragment for each login result.
            loginCoordinatorViewModel.loginResult().observe(viewLifecycleOwner) {
                it.getContentIfNotHandled()?.let { findNavController().popBackStack(R.id.loginFragment, true) }
            }
            loginCoordinatorViewModel.loadingState.observe(viewLifecycleOwner) {}
        }
    }

    /**
     * A step is done with the values in [bundle]. After the registration form the account is
     * created through the OK API, then signed in with the login ticket that it answers.
     */
    fun nextStep(step: LoginStep, bundle: Bundle) {
        // Both email and password are required. If either is missing, nothing is registered and no
        // observer is added.
        val email = bundle.getString("email") ?: return
        val password = bundle.getString("password") ?: return
        Logging.logger.tag("Login")
        Logging.logger.i("$step done: registering")
        // only this submit's credentials sign in: an earlier, failed attempt's observer goes
        viewModel.registrationData.removeObservers(viewLifecycleOwner)
        // The answer's loginTicket becomes the clientId and the step DONE_REGISTRATION, which the
        // currentStep observer above hands to LoginResultHandler.
        viewModel.registrationData.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.data?.let {
                viewModel.login(email, password, LoginStep.DONE_REGISTRATION, clientId = it.loginTicket)
            }
        }
        // The bundle must hold a Gender under gender for this cast to succeed; missing first or
        // last names are sent as empty strings.
        viewModel.registerAccount(
            email,
            password,
            bundle.getSerializable("gender") as Gender,
            bundle.getString("first_name").orEmpty(),
            bundle.getString("last_name").orEmpty(),
            true
        )
    }

    /** A sign-in could not be started: the steps show the failure like any other. */
    fun publishLoginFailure(error: LoginError, message: String, track: Boolean) {
        // The exception text is the error, a colon and the message; tracking only runs when track
        // is true.
        viewModel.error.value = Exception("$error: $message")
        viewModel.status.value = Status.ERROR
        if (track) tracking.errorOnLogin()
    }
}
