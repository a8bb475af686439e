/*
 * Shows the password step of a login flow: it displays the email it was given, takes the password
 * in a bound input field and observes the login state of a shared view model. onViewCreated looks
 * up every required view, builds the binding, attaches the input listeners and the state observer,
 * then sends one display tracking event. Email and password live in fields that are written to the
 * saved-state bundle under "email" and "password" and read back in onViewCreated,
 * onActivityCreated and onViewStateRestored. The binding exists only between onViewCreated and
 * onDestroyView, so the other callbacks reach views through null-safe access.
 */
package ch.nzz.vamp.login

import android.os.Bundle
import android.text.Editable
import android.view.View
import ch.nzz.vamp.views.InputTextWatcher
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import bindings.LoginPasswordStepBinding
import ch.nzz.mobile.R
import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.views.NZZTextInputLayout
import ch.nzz.vamp.views.customfont.FontButton
import ch.nzz.vamp.views.customfont.FontTextInputEditText
import ch.nzz.vamp.views.customfont.FontTextView
import di.DependencyProvider
import kotlin.LazyThreadSafetyMode
import listeners.BoundClickListener
import listeners.FragmentClickListener
import listeners.ObserverWrapper
import logging.Logger
import loginconfig.LoginConfig
import loginflow.InputEditorActionListener
import loginflow.InputFocusListener
import loginflow.LoginPasswordStepFragmentArgs
import loginflow.LoginViewModel
import androidx.navigation.NavArgsLazy
import producers.FragmentProducer
import producers.ViewModelLoader
import tracking.TrackingManager
import trackingdefaults.TrackingDefaults
import androidx.viewbinding.ViewBindings

class LoginPasswordStepFragment : Fragment(R.layout.fragment_login_password) {

    companion object {
        const val INITIAL_FLAG = 0
        val TAG: String = LoginPasswordStepFragment::class.java.toString()
    }

    /**
     * Set once all five views are found in onViewCreated and cleared in onDestroyView; null
     * outside that window.
     */
    private var binding: LoginPasswordStepBinding? = null

    /**
     * Has no default: onActivityCreated fills it from the saved state or from the "email"
     * argument, and reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var email: String
    /**
     * Null until read back from a bundle; getString with a "" default turns a missing or null
     * entry into "", so after any restore it is never null.
     */
    private var password: String? = null

    /**
     * Each lazy runs its provider on the first read of value; SYNCHRONIZED makes concurrent first
     * reads share one result.
     */
    private val injectedDependency = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 6))

    private val loginConfig = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 7))

    private val args = NavArgsLazy(LoginPasswordStepFragmentArgs::class, FragmentProducer(this, 21))

    /**
     * NONE skips locking, so the first read of value must not race between threads.
     */
    private val loginViewModelLazy =
        lazy(LazyThreadSafetyMode.NONE, ViewModelLoader(this, FragmentProducer(this, 22), 16))

    private val secondaryViewModelLazy =
        lazy(LazyThreadSafetyMode.NONE, ViewModelLoader(this, FragmentProducer(this, 23), 17))

    private val trackerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 8))

    /**
     * Runs after onViewCreated, so the binding is already set when the views are filled here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            email = savedInstanceState.getString("email", "")
            password = savedInstanceState.getString("password", "")
            // A blank restored password leaves the input untouched rather than overwriting it.
            if (!password.isNullOrBlank()) {
                (binding?.passwordInput as FontTextInputEditText?)
                    ?.setText(Editable.Factory.getInstance().newEditable(password))
            }
        } else {
            // On a fresh start the email comes from the fragment arguments, defaulting to "" when
            // the key is absent.
            arguments?.let { email = it.getString("email", "") }
        }
        (binding?.email as FontTextView?)?.text = email
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val log = Logger.tree
        log.tag("ScreenExit")
        log.info("LoginPasswordStepFragment")
        // Dropping the binding stops the fragment from holding views after its view is destroyed;
        // later null-safe accesses then do nothing.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        (binding?.passwordInputContainer as NZZTextInputLayout?)?.resetError()
    }

    /**
     * This can run while the view is gone, so it saves the fields rather than reading the views.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("email", email)
        outState.putString("password", password)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val log = Logger.tree
        log.tag("ScreenEnter")
        log.info("LoginPasswordStepFragment")

        // View Binding: every view is required, a missing one fails with its resource name
        val rootView = requireView()
        // missingId always holds the ID of the view about to be looked up, so if the chain stops
        // the error names the first missing view, e.g. the next button's ID when only that view is
        // absent.
        var missingId = R.id.fragment_login_lost_password_btn
        val lostPasswordButton =
            ViewBindings.findChildViewById(rootView, R.id.fragment_login_lost_password_btn) as FontTextView?
        if (lostPasswordButton != null) {
            missingId = R.id.fragment_login_password_email
            val emailView =
                ViewBindings.findChildViewById(rootView, R.id.fragment_login_password_email) as FontTextView?
            if (emailView != null) {
                missingId = R.id.fragment_login_password_next_btn
                val nextButton =
                    ViewBindings.findChildViewById(rootView, R.id.fragment_login_password_next_btn) as FontButton?
                if (nextButton != null) {
                    missingId = R.id.fragment_login_password_password_input
                    val passwordInput = ViewBindings.findChildViewById(
                        rootView,
                        R.id.fragment_login_password_password_input
                    ) as FontTextInputEditText?
                    if (passwordInput != null) {
                        missingId = R.id.fragment_login_password_password_input_container
                        val passwordInputContainer = ViewBindings.findChildViewById(
                            rootView,
                            R.id.fragment_login_password_password_input_container
                        ) as NZZTextInputLayout?
                        if (passwordInputContainer != null) {
                            val binding = LoginPasswordStepBinding(
                                rootView as LinearLayout,
                                lostPasswordButton,
                                emailView,
                                nextButton,
                                passwordInput,
                                passwordInputContainer,
                                7
                            )
                            // The binding is stored before any listener is attached, so callbacks
                            // triggered later already see it.
                            this.binding = binding

                            // Resolves the injected login configuration
                            (loginConfig.value as LoginConfig).javaClass

                            nextButton.setOnClickListener(BoundClickListener(3, binding, this))
                            lostPasswordButton.setOnClickListener(FragmentClickListener(this, 5))
                            passwordInput.addTextChangedListener(InputTextWatcher(binding, 2))
                            passwordInput.onFocusChangeListener = InputFocusListener(binding, 1)
                            passwordInput.setOnEditorActionListener(InputEditorActionListener(binding, 1))

                            val loginState = (loginViewModelLazy.value as LoginViewModel).loginState
                            // Observing with viewLifecycleOwner ties the subscription to this
                            // view: it ends in onDestroyView and is made again on the next
                            // onViewCreated.
                            loginState.observe(viewLifecycleOwner, ObserverWrapper(9, PasswordLoginStateObserver(this, 5)))

                            // Reads the same keys as onActivityCreated and onViewStateRestored,
                            // which run afterwards and overwrite the fields with the same values.
                            if (savedInstanceState != null) {
                                email = savedInstanceState.getString("email", "")
                                this.password = savedInstanceState.getString("password", "")
                            }

                            // Tracking obj creation
                            val tracker = trackerLazy.value as TrackingManager
                            // The object gets shared defaults first, and the fields set after that
                            // override them.
                            val trackingObject = TrackingObject()
                            TrackingDefaults.prepare(trackingObject)
                            trackingObject.event.eventInfo.eventName = "Form Interaction"
                            trackingObject.event.eventInfo.eventAction = "display"
                            trackingObject.event.eventInfo.eventPosition = "2"
                            trackingObject.event.eventInfo.eventValue = ""
                            trackingObject.event.eventInfo.eventNonInteractive = "false"
                            trackingObject.event.eventInfo.type = "form"
                            trackingObject.event.eventInfo.componentID = "3"
                            trackingObject.event.eventInfo.componentName = "User Account"
                            trackingObject.event.category.primaryCategory = "user"
                            trackingObject.event.category.subCategory1 = "account"
                            trackingObject.event.category.subCategory2 = "login"
                            trackingObject.event.category.subCategory3 = "personal data"
                            // Sent on every onViewCreated, so recreating the view sends the
                            // display event again.
                            tracker.track(trackingObject)
                            log.debug("TRACKING - ADD passwordFieldDisplayed")
                            // Returning here skips the throw below, which runs only when some
                            // lookup returned null.
                            return
                        }
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        // Fails at once with the view's resource name instead of leaving an incomplete binding.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Restores only the fields; the views are filled in onActivityCreated, which runs before this.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            email = savedInstanceState.getString("email", "")
            password = savedInstanceState.getString("password", "")
        }
    }
}
