/*
 * Collects the personal data for an account registration (gender, first and last name, email,
 * password) and hands it to the next login step. Each text field and the gender group writes its
 * value into a fragment field and calls validateForm, which checks every field again, shows error
 * messages and enables the next button only when nothing is invalid. The same five values are
 * saved in the instance state and restored into the views under matching keys. On tapping next the
 * values go into a Bundle for LoginActivity.nextStep. Two clickable text spans open web pages, and
 * a display event is sent to the tracking manager whenever the view is created.
 */
package ch.nzz.vamp.login

import analytics.initTrackingObject
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import ch.nzz.mobile.R
import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.objects.Gender
import ch.nzz.vamp.views.NZZTextInputLayout
import ch.nzz.vamp.views.customfont.FontButton
import ch.nzz.vamp.views.customfont.FontMaterialButton
import ch.nzz.vamp.views.customfont.FontTextInputEditText
import ch.nzz.vamp.views.customfont.FontTextView
import databinding.FragmentLoginRegistrationBinding
import databinding.SocialLoginBarBinding
import kotlin.LazyThreadSafetyMode
import login.LoginRegistrationStepFragmentArgs
import login.RegistrationViewModel
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import tracker.Tracker
import tracker.TrackerImpl
import tracking.TrackingManager
import tracking.TrackingManagerImpl
import timber.log.Timber

/**
 * Holds one form's values in plain fields that mirror the inputs, so validation and saving read
 * the fields rather than the views.
 */
class LoginRegistrationStepFragment : Fragment(R.layout.fragment_login_registration) {

    private var firstName: String? = null
    private var lastName: String? = null
    private var email: String? = null
    private var password: String? = null
    /**
     * Refilled from scratch on each validateForm call; an empty list means the form may be
     * submitted.
     */
    private val invalidInputs: ArrayList<Inputs> = arrayListOf()
    /**
     * Stays Unknown until a radio button is checked, and Unknown counts as an invalid input.
     */
    private var gender: Gender = Gender.Unknown

    /**
     * Both are resolved through Koin on first access only, so no dependency lookup happens before
     * the view needs it.
     */
    private val trackerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<Tracker>() }
    private val trackingLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<TrackingManager>() }

    /**
     * Non-null only between onViewCreated and onDestroyView; every method that touches views goes
     * through it and does nothing while it is null.
     */
    private var binding: FragmentLoginRegistrationBinding? = null

    private val args: LoginRegistrationStepFragmentArgs by navArgs()
    private val registrationViewModel: RegistrationViewModel by activityViewModel()

    /**
     * The view already exists at this point, so binding is usable here. A saved state takes
     * priority over the navigation argument.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            restoreFormFields(savedInstanceState)
        } else {
            arguments?.let {
                email = args.email
                // Setting the text fires the email text listener, which copies it back into email
                // and runs validateForm.
                binding?.emailInput?.text = Editable.Factory.getInstance().newEditable(email)
            }
        }
        // Any change of the shared loading state causes a new validation, which recomputes whether
        // the next button is enabled.
        registrationViewModel.loadingState.observe(viewLifecycleOwner) {
            validateForm()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.let { logger ->
            logger.tag("ScreenExit")
            logger.i("LoginRegistrationStepFragment")
        }
        // Dropped so the fragment does not keep the destroyed views alive; later validateForm
        // calls then return false.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match those read in restoreFormFields, or restored fields come back
        // empty.
        outState.putSerializable("gender", gender)
        outState.putString("first_name", firstName)
        outState.putString("last_name", lastName)
        outState.putString("email", email)
        outState.putString("password", password)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.let { logger ->
            logger.tag("ScreenEnter")
            logger.i("LoginRegistrationStepFragment")
        }
        val rootView = requireView()

        // Looks up a child the layout must contain, failing like a generated view binding
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        val emailInput = requireChild<FontTextInputEditText>(R.id.fragment_login_registration_email)
        val emailLayout = requireChild<NZZTextInputLayout>(R.id.fragment_login_registration_email_container)
        requireChild<RadioButton>(R.id.fragment_login_registration_female)
        val firstNameInput = requireChild<FontTextInputEditText>(R.id.fragment_login_registration_first_name)
        val firstNameLayout = requireChild<NZZTextInputLayout>(R.id.fragment_login_registration_first_name_container)
        val genderGroup = requireChild<RadioGroup>(R.id.fragment_login_registration_gender)
        val genderError = requireChild<FontTextView>(R.id.fragment_login_registration_gender_error)
        val lastNameInput = requireChild<FontTextInputEditText>(R.id.fragment_login_registration_last_name)
        val lastNameLayout = requireChild<NZZTextInputLayout>(R.id.fragment_login_registration_last_name_container)
        requireChild<RadioButton>(R.id.fragment_login_registration_male)
        val nextButton = requireChild<FontButton>(R.id.fragment_login_registration_next_btn)
        val subscriptionText = requireChild<FontTextView>(R.id.fragment_login_registration_nzz_subscription)
        val passwordInput = requireChild<FontTextInputEditText>(R.id.fragment_login_registration_password)
        val passwordLayout = requireChild<NZZTextInputLayout>(R.id.fragment_login_registration_password_container)
        val policyText = requireChild<FontTextView>(R.id.fragment_login_registration_policy)
        val socialLoginBar = requireChild<View>(R.id.social_login_bar)

        // Built by hand from the looked-up views, so a layout missing any listed id fails here
        // with a NullPointerException before any listener is attached.
        FragmentLoginRegistrationBinding(
            rootView as NestedScrollView,
            emailInput,
            emailLayout,
            firstNameInput,
            firstNameLayout,
            genderGroup,
            genderError,
            lastNameInput,
            lastNameLayout,
            nextButton,
            subscriptionText,
            passwordInput,
            passwordLayout,
            policyText,
            SocialLoginBarBinding.bind(socialLoginBar)
        ).also { binding ->
            this.binding = binding
            // Every keystroke updates the field value and re-runs the full validation, so errors
            // on all fields refresh together.
            binding.firstNameInput.addTextChangedListener {
                firstName = it?.toString()
                validateForm()
            }
            binding.lastNameInput.addTextChangedListener {
                lastName = it?.toString()
                validateForm()
            }
            binding.emailInput.addTextChangedListener {
                email = it?.toString()
                validateForm()
            }
            binding.passwordInput.addTextChangedListener { editable ->
                password = editable?.toString()
                validateForm()
            }
            // The send action on the keyboard submits only when the form is currently valid.
            // Returning false lets the system still handle the action as usual.
            binding.passwordInput.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEND && binding.nextButton.isEnabled)
                    binding.nextButton.performClick()
                false
            }

            // Any checked id other than the two buttons, including -1 when the group is cleared,
            // maps back to Unknown.
            binding.genderGroup.setOnCheckedChangeListener { _, checkedId ->
                gender = when (checkedId) {
                    R.id.fragment_login_registration_male -> Gender.Male
                    R.id.fragment_login_registration_female -> Gender.Female
                    else -> Gender.Unknown
                }
                validateForm()
            }

            // Resolves the tracker as TrackerImpl for every gender option and for the next button
            binding.genderGroup.children.forEach { child ->
                (child as RadioButton?)?.let { trackerLazy.value as TrackerImpl }
            }
            trackerLazy.value as TrackerImpl

            // Validation runs again before sending, so a stale enabled state cannot submit invalid
            // data.
            binding.nextButton.setOnClickListener {
                if (!validateForm()) return@setOnClickListener
                // The keys are the same as in the saved state, e.g. a first name "Anna" travels as
                // "first_name" -> "Anna".
                val bundle = Bundle().apply {
                    putString("email", email)

                    putSerializable("gender", gender)
                    putString("first_name", firstName)
                    putString("last_name", lastName)

                    putString("password", password)
                }
                (parentFragment?.parentFragment as? LoginActivity)?.nextStep(LoginState.REGISTRATION, bundle)
            }

            (binding.socialLogin.loginSocialGoogle as FontMaterialButton).setOnClickListener {
                // A failure to ask the host for the Google sign-in is reported as an internal error. A null
                // exception message becomes an empty string.
                try {
                    loginHost.viewModel.requestSocialLogin()
                } catch (e: Exception) {
                    (parentFragment?.parentFragment as? LoginActivity)?.publishLoginFailure(
                        LoginError.INTERNAL_ERROR,
                        e.message.orEmpty(),
                        true
                    )
                }
            }

            // LinkMovementMethod is required for ClickableSpan taps to reach onClick; without it
            // the text is shown but not clickable.
            binding.policyText.movementMethod = LinkMovementMethod.getInstance()
            // The first message stays plain text and only the appended second message becomes the
            // link.
            val termsOfServiceText = SpannableStringBuilder(getString(R.string.fragment_login_registration_tos_text_message_first))
            val modBusinessText = SpannableString(getString(R.string.fragment_login_registration_tos_text_message_second)).apply {
                // The span covers the whole second string, from 0 to its length.
                setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            AndroidExtensions.openInCustomTabs(requireContext(),
                                getString(R.string.my_profile_code_of_conduct_label),
                                AndroidExtensions.Link(url = getString(R.string.tos_uri_en)))
                        }
                    },
                    0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            termsOfServiceText.append(modBusinessText)
            binding.policyText.text = termsOfServiceText

            // The subscription text consists only of the clickable span, so tapping anywhere on it
            // opens the codes page.
            binding.subscriptionText.movementMethod = LinkMovementMethod.getInstance()
            val moveSubscriptionText = SpannableStringBuilder()
            val button1Text = SpannableString(getString(R.string.fragment_login_registration_nzz_subscription)).apply {
                setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            AndroidExtensions.openInCustomTabs(requireContext(),
                                getString(R.string.codes_title),
                                AndroidExtensions.Link(url = getString(R.string.codes_url_en))
                            )
                        }
                    },
                    0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            moveSubscriptionText.append(button1Text)
            binding.subscriptionText.text = moveSubscriptionText
        }

        // Restoring here refills the views right after they are built; onViewStateRestored runs
        // the same restore again afterwards.
        restoreFormFields(savedInstanceState)

        // Sent on every view creation, so coming back to this screen produces another display
        // event.
        sendRegistrationFormDisplayedEvent()
    }

    /**
     * Runs after the framework has restored view state, so the saved values are written over
     * whatever the views restored themselves.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        restoreFormFields(savedInstanceState)
    }

    /**
     * Does nothing for a null bundle or before the binding exists. Writing values into the views
     * fires their listeners, which validate the form again.
     */
    fun restoreFormFields(savedInstanceState: Bundle?) {
        savedInstanceState?.also {
            val binding = binding ?: return
            // A missing or unreadable gender falls back to Unknown, and then no radio button is
            // checked.
            gender = ((savedInstanceState.getSerializable("gender") as? Gender) ?: Gender.Unknown).also {
                when(it) {
                    Gender.Female -> binding.genderGroup.check(R.id.fragment_login_registration_female)
                    Gender.Male -> binding.genderGroup.check(R.id.fragment_login_registration_male)
                    else -> { }
                }
            }
            // Blank values are stored in the field but not written into the view, so an empty
            // input stays untouched.
            firstName = savedInstanceState.getString("first_name", null)
                .also {
                    if (!it.isNullOrBlank()) binding.firstNameInput.text = Editable.Factory.getInstance().newEditable(it)
                }
            lastName = savedInstanceState.getString("last_name", null)
                .also {
                    if (!it.isNullOrBlank()) binding.lastNameInput.text = Editable.Factory.getInstance().newEditable(it)
                }
            email = savedInstanceState.getString("email", null)
                .also {
                    if (!it.isNullOrBlank()) binding.emailInput.text = Editable.Factory.getInstance().newEditable(it)
                }
            password = savedInstanceState.getString("password", null)
                .also {
                    if (!it.isNullOrBlank()) binding.passwordInput.text = Editable.Factory.getInstance().newEditable(it)
                }
        }
    }

    /**
     * Returns false without checking anything while there is no binding. Otherwise it clears the
     * list, checks each field, sets or clears that field's error and returns whether the list
     * ended up empty.
     */
    fun validateForm(): Boolean = binding?.run {
        invalidInputs.clear()

        when {
            gender == Gender.Unknown -> Inputs.Gender
            else -> null
        }?.let { invalidInputs.add(it) }
        // The gender error is shown and hidden directly instead of through a layout error.
        genderError.isVisible = gender == Gender.Unknown

        // Blank is checked first, so "   " reports NullOrBlank; a 41-character name reports
        // TooLong, while exactly 40 passes.
        val firstNameError = when {
            firstName.isNullOrBlank() -> InputError.NullOrBlank
            ((firstName?.length ?: 0) > 40) -> InputError.TooLong
            else -> null
        }
        firstNameError?.let { error ->
            invalidInputs.add(Inputs.Name)
            when(error) {
                InputError.NullOrBlank -> { firstNameLayout.error = getString(R.string.fragment_login_registration_first_name_error) }
                InputError.TooLong -> { firstNameLayout.error = getString(R.string.fragment_login_registration_first_name_error_too_long) }
            }
        } ?: run { firstNameLayout.resetError() }

        // The same rules as for the first name: required and at most 40 characters.
        val lastNameError = when {
            lastName.isNullOrBlank() -> InputError.NullOrBlank
            ((lastName?.length ?: 0) > 40) -> InputError.TooLong
            else -> null
        }
        lastNameError?.let { error ->
            invalidInputs.add(Inputs.LastName)
            when(error) {
                InputError.NullOrBlank -> { lastNameLayout.error = getString(R.string.fragment_login_registration_last_name_error) }
                InputError.TooLong -> { lastNameLayout.error = getString(R.string.fragment_login_registration_last_name_error_too_long) }
            }
        } ?: run { lastNameLayout.resetError() }

        // The email is marked invalid and given an error only inside the callback, which receives
        // whether the address is valid.
        email.validateUserEmail { valid ->
            val emailError = R.string.fragment_login_registration_email_error.takeUnless { valid }
            if (emailError != null) {
                invalidInputs.add(Inputs.Email)
                emailLayout.error = getString(emailError)
            } else {
                emailLayout.resetError()
            }
        }

        // Spaces are checked before length, so "ab cd" reports ContainsSpaces even though it is
        // also too short. "abcdefg" (7 characters) is TooShort and "abcdefgh" (8 characters)
        // passes.
        val passwordError = when {
            password?.matches(Regex(".*\\s.*")) ?: false -> PasswordError.ContainsSpaces
            password.isNullOrBlank() || password!!.length < 8 -> PasswordError.TooShort
            else -> null
        }
        passwordError?.let { error ->
            invalidInputs.add(Inputs.Password)
            when(error) {
                PasswordError.ContainsSpaces -> { passwordLayout.error = getString(R.string.fragment_login_registration_password_spaces_error) }
                PasswordError.TooShort -> { passwordLayout.error = getString(R.string.fragment_login_registration_password_error) }
            }
        } ?: run {
            // A valid password clears the error and also hides the helper text.
            passwordLayout.resetError()
            passwordLayout.isHelperTextEnabled = false
        }

        // The button state and the return value come from the same check, so the button is enabled
        // exactly when this call returns true.
        nextButton.isEnabled = invalidInputs.size == 0
        invalidInputs.size == 0
    } ?: false

    /**
     * One entry per checked field; validateForm adds at most one entry per field in a call.
     */
    enum class Inputs {
        Gender, Name, LastName, Email, Password
    }

    /**
     * Reports that the registration form was displayed as a non-interactive form event with a
     * fixed category path.
     */
    private fun sendRegistrationFormDisplayedEvent() {
        (trackingLazy.value as TrackingManagerImpl).apply {
            track(
                TrackingObject().apply {
                    // Initialised first so that the event fields set below are written over the
                    // defaults it fills in.
                    initTrackingObject(this)
                    event.eventInfo.eventName = "Form Interaction"
                    event.eventInfo.eventAction = "display"
                    event.eventInfo.eventPosition = "2"
                    event.eventInfo.eventValue = ""
                    event.eventInfo.eventNonInteractive = "false"
                    event.eventInfo.type = "form"
                    event.eventInfo.componentID = "3"
                    event.eventInfo.componentName = "User Account"

                    event.category.primaryCategory = "user"
                    event.category.subCategory1 = "account"
                    event.category.subCategory2 = "registration"
                    event.category.subCategory3 = "personal data"
                }
            )
        }
        Timber.d("TRACKING - ADD registrationFormDisplayed")
    }

    companion object {
        /**
         * Step position of this fragment, value 0.
         */
        const val STEP_INDEX = 0
    }

}
