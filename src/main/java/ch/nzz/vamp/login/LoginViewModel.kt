package ch.nzz.vamp.login

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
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

    private val verifyAccountResult = MutableLiveData<SingleEvent<OkAPIResponse<VerifyAccountData>>>()
    private val registerAccountResult = MutableLiveData<SingleEvent<OkAPIResponse<RegisterAccountData>>>()
    /**
     * Created on first read of loginStatus or loginEvent, or on the first post through
     * updateLoginStatus or requestSocialLogin.
     */
    private val loginStatusData = lazy { MutableLiveData<LoginStatus>() }
    private val loginEventData = lazy { MutableLiveData<SingleEvent<LoginEvent>>() }

    val loginEvent: LiveData<SingleEvent<LoginEvent>> get() = loginEventData.value
    val loginStatus: LiveData<LoginStatus> get() = loginStatusData.value
    val registrationData: LiveData<SingleEvent<OkAPIResponse<RegisterAccountData>>> get() = registerAccountResult
    val userVerification: LiveData<SingleEvent<OkAPIResponse<VerifyAccountData>>> get() = verifyAccountResult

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
    private fun loadUser(session: Session) {
        // Started before the launch, so the trace also counts the time spent waiting for an IO
        // thread.
        val performance = Performance(Performance.Event.LOAD_USER).start()
        viewModelScope.launch(Dispatchers.IO) {
            userManager.loadUser(session)
            performance.stop()
        }
    }

    fun registerAccount(email: String, password: String, gender: Gender, firstName: String, lastName: String, marketingConsent: Boolean) {
        // Posted before launching so observers see LOADING at once; on success only
        // registerAccountResult is posted.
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
}

val loginModule = module {
    viewModel {
        // Koin resolves each get() by the parameter's type: UserManager, ProfileManager,
        // TrackingManager.
        LoginViewModel(
            androidApplication(), get(), get(), get()
        )
    }
}
