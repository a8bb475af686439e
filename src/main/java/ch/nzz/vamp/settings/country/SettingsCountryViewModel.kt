/*
 * Saves a chosen country to the user profile in the background and reports the outcome through
 * LiveData. confirmCountry moves the inherited status from LOADING to IDLE or ERROR. On success it
 * posts the country into one stream that getCountry, countrySaved and closeScreen all expose, so
 * observers of each fire together. setCountry is separate: it stores the country through
 * UserManager along with the current login flag.
 */
package ch.nzz.vamp.settings.country

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.objects.UserProperty
import ch.nzz.vamp.presentation.ui.common.AndroidBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class SettingsCountryViewModel(
    application: Application,
    private val userManager: UserManager,
    private val profileManager: ProfileManager
) : AndroidBaseViewModel(application) {

    private val countryData = MutableLiveData<CountryModel>()

    fun confirmCountry(newCountry: CountryModel) {
        status.postValue(Status.LOADING)
        // This runs on Dispatchers.IO, so results go out with postValue, which may be called from
        // any thread.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                profileManager.setUserProperty(UserProperty.COUNTRY, newCountry.type)
                countryData.postValue(newCountry)
                status.postValue(Status.IDLE)
                Timber.tag("SettingsCountry").i("New country: ${newCountry.type}")
            } catch (e: Exception) {
                error.postValue(e)
                status.postValue(Status.ERROR)
            }
        }
    }

    fun getCountry(): LiveData<CountryModel> {
        return countryData
    }

    fun setCountry(country: CountryModel) {
        userManager.saveCountry(country, profileManager.isUserLogged)
    }

    // The country page's names (countrysettings.CountrySettingsViewModel): a save at the connector
    // (which keeps it in the preferences too), its result, and the page closing after a save.

    fun saveCountry(country: CountryModel) = confirmCountry(country)

    val countrySaved: LiveData<CountryModel> get() = countryData

    val saveFailed: LiveData<Throwable> get() = error

    val closeScreen: LiveData<CountryModel> get() = countryData

}
