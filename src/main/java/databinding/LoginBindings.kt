package databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import ch.nzz.vamp.views.NZZTextInputLayout
import ch.nzz.vamp.views.customfont.FontButton
import ch.nzz.vamp.views.customfont.FontTextInputEditText
import ch.nzz.vamp.views.customfont.FontTextView

// The e-mail step and its social login bar bind as the in-tree bindings do.
typealias FragmentLoginEmailBinding = ch.nzz.vamp.databinding.FragmentLoginEmailBinding
typealias SocialLoginBarBinding = ch.nzz.vamp.databinding.SocialLoginBarBinding

/** View binding of fragment_login, built by hand in LoginFragment: the header and the footer button. */
class LoginBinding(
    private val rootView: ConstraintLayout,
    val fragmentLoginProgressBar: FrameLayout,
    val loginFooterBtn: FontButton,
    val loginHeaderBack: ImageView,
    val loginHeaderLogo: ImageView,
    val loginHeaderTitle: FontTextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}

/** View binding of fragment_login_registration, built by hand in LoginRegistrationStepFragment. */
class FragmentLoginRegistrationBinding(
    private val rootView: NestedScrollView,
    val emailInput: FontTextInputEditText,
    val emailLayout: NZZTextInputLayout,
    val firstNameInput: FontTextInputEditText,
    val firstNameLayout: NZZTextInputLayout,
    val genderGroup: RadioGroup,
    val genderError: FontTextView,
    val lastNameInput: FontTextInputEditText,
    val lastNameLayout: NZZTextInputLayout,
    val nextButton: FontButton,
    val subscriptionText: FontTextView,
    val passwordInput: FontTextInputEditText,
    val passwordLayout: NZZTextInputLayout,
    val policyText: FontTextView,
    val socialLogin: SocialLoginBarBinding
) : ViewBinding {
    override fun getRoot(): NestedScrollView = rootView
}
