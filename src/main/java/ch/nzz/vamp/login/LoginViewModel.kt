package ch.nzz.vamp.login

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import ch.nzz.mobile.R
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.model.OkAPIResponse
import ch.nzz.vamp.data.model.RegisterAccountData
import ch.nzz.vamp.data.model.VerifyAccountData
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.objects.Gender
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.presentation.ui.common.AndroidBaseViewModel
import ch.nzz.vamp.presentation.ui.common.SingleEvent
import ch.nzz.vamp.tracking.TrackingManager
import ch.nzz.vamp.utils.Performance
import com.prirovan.connector.sdk.datamodel.Session
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import timber.log.Timber

class LoginViewModel(
    application: Application,
    private val userManager: UserManager,
    private val profileManager: ProfileManager,
    private val trackingManager: TrackingManager
) : AndroidBaseViewModel(application) {

    enum class LoginStatus {
        PRESENTATION, MAIL_CHECK, LOGIN, REGISTRATION, DONE, DONE_REGISTRATION
    }

    sealed class LoginEvent {
        object SocialLoginRequested : LoginEvent()
    }

    private val verifyAccountResult = MutableLiveData<SingleEvent<OkAPIResponse<VerifyAccountData>?>>()
    private val registerAccountResult = MutableLiveData<SingleEvent<OkAPIResponse<RegisterAccountData>?>>()
    /**
     * Created on first read of loginStatus or loginEvent, or on the first post through
     * updateLoginStatus or requestSocialLogin.
     */
    private val loginStatusData = lazy { MutableLiveData<LoginStatus>() }
    private val loginEventData = lazy { MutableLiveData<SingleEvent<LoginEvent>>() }

    val loginEvent: LiveData<SingleEvent<LoginEvent>> get() = loginEventData.value
    val loginStatus: LiveData<LoginStatus> get() = loginStatusData.value
    val registrationData: LiveData<SingleEvent<OkAPIResponse<RegisterAccountData>?>> get() = registerAccountResult
    val userVerification: LiveData<SingleEvent<OkAPIResponse<VerifyAccountData>?>> get() = verifyAccountResult

    /**
     * Posts the given loginStatus only after profileManager.login returns; any exception instead
     * posts the error and Status.ERROR and is tracked.
     */
    fun login(userName: String, password: String, loginStatus: LoginStatus, stay_loged: Boolean = true, clientId: String? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                profileManager.login(clientId, userName, password, stay_loged)
                updateLoginStatus(loginStatus)
                trackingManager.loginSuccess()
                Timber.tag("Login").i("Success")
            } catch (e: Exception) {
                error.postValue(e)
                status.postValue(Status.ERROR)
                trackingManager.errorOnLogin()
            }
        }
    }

    fun loginSocial(activity: Activity) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val session = profileManager.loginSocial(activity)
                // loadUser starts its own coroutine, so this catch covers only the social sign-in
                // call.
                loadUser(session)
            } catch (e: Exception) {
                Timber.e(e)
                error.postValue(e)
                status.postValue(Status.ERROR)
            }
        }
    }

    // Loads the user for the given session on the IO dispatcher, timed by a LOAD_USER performance trace.
    private fun loadUser(session: Session?) {
        // Started before the launch, so the trace also counts the time spent waiting for an IO
        // thread.
        val performance = Performance(Performance.Event.LOAD_USER).start()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                userManager.loadUser(session)
            } catch (e: Exception) {
                Timber.e(e)
                error.postValue(e)
                status.postValue(Status.ERROR)
            } finally {
                performance.stop()
            }
        }
    }

    fun registerAccount(email: String, password: String, gender: Gender, firstName: String, lastName: String, marketingConsent: Boolean) {
        // Posted before launching so observers see LOADING at once; on success
        // registerAccountResult is posted and status resets to IDLE.
        status.postValue(Status.LOADING)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = userManager.register(
                    email,
                    password,
                    gender,
                    firstName,
                    lastName,
                    marketingConsent
                )
                registerAccountResult.postValue(SingleEvent(response))
                status.postValue(Status.IDLE)
            } catch (error: Exception) {
                Timber.tag("Registration").i(error.localizedMessage)
                // Qualified because the catch parameter named error shadows the error property.
                this@LoginViewModel.error.postValue(error)
                status.postValue(Status.ERROR)
                trackingManager.errorOnRegister()
            }
        }
    }

    fun requestSocialLogin() {
        loginEventData.value.postValue(SingleEvent(LoginEvent.SocialLoginRequested))
    }

    fun updateLoginStatus(status: LoginStatus) {
        // postValue lets callers on any thread use this; if several posts arrive before the main
        // thread runs, observers get only the last.
        loginStatusData.value.postValue(status)
    }

    fun verifyAccount(email: String) {
        status.postValue(Status.LOADING)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = userManager.verify(email)
                verifyAccountResult.postValue(SingleEvent(response))
                // Only the success path resets status to IDLE; a failure leaves ERROR.
                status.postValue(Status.IDLE)
            } catch (error: Exception) {
                this@LoginViewModel.error.postValue(error)
                status.postValue(Status.ERROR)
            }
        }
    }

    // Members read by the login screens: LoginFragment, which hosts the steps, and the steps

    /** The step shown, then DONE or DONE_REGISTRATION once signed in. */
    val currentStep: LiveData<LoginStatus> get() = loginStatus

    fun setStep(step: LoginStatus) {
        loginStatusData.value.value = step
    }

    val events: LiveData<SingleEvent<LoginEvent>> get() = loginEvent
    val errors: LiveData<Throwable> get() = error

    /** The header's title for the step shown. */
    val headerState: LiveData<Int> by lazy {
        currentStep.map { if (it == LoginStatus.REGISTRATION) R.string.login_title_registration else R.string.login_title }
    }

    /** The footer's back button shows once there is a step to go back to. */
    val footerState: LiveData<Boolean> by lazy { currentStep.map { it != LoginStatus.PRESENTATION } }

    /** The e-mail step's check of the address, whose account state picks the password or the registration step. */
    val emailState: LiveData<SingleEvent<OkAPIResponse<VerifyAccountData>?>> get() = userVerification
    val loading: LiveData<Boolean> by lazy { status.map { it == Status.LOADING } }

    /** The state of the last request (check, sign-in, registration); a failure's exception is in [error]. */
    val loginState: LiveData<Status> get() = status

    // Saved credentials live in the device's credential store, a sign-in service that this build
    // does not have: nothing is saved, so nothing is found or handed back.
    fun requestSavedCredentials() = Unit

    fun handleCredentialsResult(resultCode: Int, data: Intent?) = Unit

    fun loadSavedCredentials(context: Context) = Unit
}

val loginModule = module {
    single<tracker.Tracker> { tracker.TrackerImpl() }
    viewModel {
        // Koin resolves each get() by the parameter's type: UserManager, ProfileManager,
        // TrackingManager.
        LoginViewModel(
            androidApplication(), get(), get(), get()
        )
    }
}
