/*
 * First login step, where the user enters an email address that is checked through the shared
 * LoginViewModel before the flow moves on to the password or the registration step. The typed
 * address is kept in the email field, saved with the instance state and restored into the input.
 * The next button validates it and calls verifyAccount, and the emailState observer picks the next
 * screen from the answer and sets the matching step. While the view model loads, the button is
 * disabled, and the Google button asks for a social sign-in. Each view creation also tracks a form
 * display and starts loading saved credentials in the background.
 */
package ch.nzz.vamp.login

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import android.widget.LinearLayout
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import ch.nzz.mobile.R
import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.data.model.VerifyAccountData
import ch.nzz.vamp.views.NZZTextInputLayout
import ch.nzz.vamp.views.customfont.FontButton
import ch.nzz.vamp.views.customfont.FontTextInputEditText
import databinding.FragmentLoginEmailBinding
import databinding.SocialLoginBarBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logging
import loginflow.LoginStep
import loginflow.LoginViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import tracker.Tracker
import tracking.TrackingManager
import trackingutils.TrackingUtils

class LoginMailCheckStepFragment : Fragment(R.layout.fragment_login_email) {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    private var binding: FragmentLoginEmailBinding? = null
    private val tracker by inject<Tracker>()
    private val tracking by inject<TrackingManager>()
    // The host's (LoginFragment's), which the steps share: the step's parent is the steps' nav host.
    val viewModel: LoginViewModel by viewModel(ownerProducer = { loginHost })
    private var email: String? = null
    /**
     * Registered at construction, as the result API requires; the result code and data go to the
     * view model unchanged.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.handleCredentialsResult(it.resultCode, it.data)
        }

    override fun onDestroyView() {
        super.onDestroyView()
        Logging.logger.tag("ScreenExit")
        Logging.logger.i("LoginMailCheckStepFragment")
        // Clears the view references with the view; the observers reach the views only through
        // binding's safe calls.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under email so that onViewCreated and onViewStateRestored can put the address
        // back.
        outState.putString("email", email)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logging.logger.tag("ScreenEnter")
        Logging.logger.i("LoginMailCheckStepFragment")

        with(requireView()) {
            // Finds a view of the inflated layout or fails with the id of the missing one
            fun <T : View> requireChild(id: Int): T =
                ViewBindings.findChildViewById<T>(this, id)
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

            // A layout missing any of these views fails here with the missing id, and the root
            // must be a LinearLayout.
            val input = requireChild<FontTextInputEditText>(R.id.fragment_login_email_input)
            val inputContainer = requireChild<NZZTextInputLayout>(R.id.fragment_login_email_input_container)
            val nextBtn = requireChild<FontButton>(R.id.fragment_login_email_next_btn)
            val socialBar = SocialLoginBarBinding.bind(requireChild<View>(R.id.social_login_bar))
            binding = FragmentLoginEmailBinding(
                this as LinearLayout,
                input,
                inputContainer,
                nextBtn,
                socialBar
            )

            viewModel.emailState.observe(viewLifecycleOwner) { event ->
                // The address was checked: on to the password for an account, else to the registration.
                val address = email ?: return@observe
                // Only the EXISTING account state leads to the password step. Any other state, or
                // missing data, leads to registration, and the address travels as the navigation
                // argument.
                event.getContentIfNotHandled()?.let { response ->
                    if (response.data?.accountState == VerifyAccountData.EXISTING) {
                        findNavController().navigate(LoginMailCheckStepFragmentDirections.actionLoginMailCheckStepFragmentToLoginPasswordStepFragment(address))
                        viewModel.setStep(LoginStep.LOGIN)
                    } else {
                        findNavController().navigate(LoginMailCheckStepFragmentDirections.actionLoginMailCheckStepFragmentToLoginRegistrationStepFragment(address))
                        viewModel.setStep(LoginStep.REGISTRATION)
                    }
                }
            }
            // The next button is disabled while the view model is loading.
            viewModel.loading.observe(viewLifecycleOwner) { binding?.fragmentLoginEmailNextBtn?.isEnabled = !it }

            binding?.run {
                socialLoginBar.loginSocialGoogle.setOnClickListener {
                    viewModel.requestSocialLogin()
                }
                fragmentLoginEmailInput.run {
                    addTextChangedListener {
                        // Every edit stores the text as the address, null for null text, and calls
                        // resetError on the container.
                        email = it?.toString()
                        fragmentLoginEmailInputContainer.resetError()
                    }
                    onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                    }
                    setOnEditorActionListener { v, id, event ->
                        return@setOnEditorActionListener false
                    }
                }
                fragmentLoginEmailNextBtn.setOnClickListener {
                    // An address that the validator refuses is not sent.
                    email.validateUserEmail { valid ->
                        if (valid) viewModel.verifyAccount(email!!)
                        else fragmentLoginEmailInputContainer.error = getString(R.string.fragment_login_registration_email_error)
                    }
                }
            }
            // Puts the address saved in onSaveInstanceState back into the input; a blank or
            // missing value leaves the input as it is.
            savedInstanceState?.let { bundle ->
                email = bundle.getString("email", null)
                if (!email.isNullOrBlank()) {
                    binding?.fragmentLoginEmailInput?.setText(
                        Editable.Factory.getInstance().newEditable(email)
                    )
                }
            }

            // One form display event is tracked per view creation. TrackingUtils fills its
            // defaults first, so the fields set below replace any of the same fields.
            val trackingObject = TrackingObject()
            TrackingUtils.applyDefaults(trackingObject)
            trackingObject.event.eventInfo.eventName = "Form Interaction"
            trackingObject.event.eventInfo.eventAction = "display"
            trackingObject.event.eventInfo.eventPosition = "1"
            trackingObject.event.eventInfo.eventValue = ""
            trackingObject.event.eventInfo.eventNonInteractive = "false"
            trackingObject.event.eventInfo.type = "form"
            trackingObject.event.eventInfo.componentID = "3"
            trackingObject.event.eventInfo.componentName = "User Account"
            trackingObject.event.category.primaryCategory = "user"
            trackingObject.event.category.subCategory1 = "account"
            trackingObject.event.category.subCategory2 = "email"
            trackingObject.event.category.subCategory3 = "personal data"
            tracking.track(trackingObject)
            Logging.logger.d("TRACKING - ADD emailFieldDisplayed")

            // The context is taken before the launch, so the background work never calls
            // requireContext, which fails once the fragment is detached. The work runs in the view
            // model's scope on the IO dispatcher, so it is not cancelled with this view.
            val context = requireContext()
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.loadSavedCredentials(context)
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after onViewCreated and after super restores the views' own state, so the saved
        // address is the last text set into the input.
        savedInstanceState?.let { bundle ->
            email = bundle.getString("email", null)
            if (!email.isNullOrBlank()) {
                binding?.fragmentLoginEmailInput?.setText(
                    Editable.Factory.getInstance().newEditable(
                        email
                    )
                )
            }
        }
    }
}
