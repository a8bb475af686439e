package ch.nzz.vamp

import android.content.Context
import ch.nzz.vamp.data.model.CountryModel
import timber.log.Timber

/**
 * Keeps the municipality (Gemeinde) choice in step with the reader's country. The loaded list of
 * municipalities belongs to one country: when the country changes, the list is dropped, and the
 * next navigation-tree load (which MainViewModel.confirmCountry starts right after) fetches it again.
 */
object GemeindeProvider {

    @Volatile
    private var country: CountryModel? = null

    fun setNewCountry(context: Context, newCountry: CountryModel) {
        if (country == newCountry) return
        Timber.tag("GemeindeProvider").i("Country changed from $country to $newCountry; municipalities reload")
        country = newCountry
        VampApp.municipalities = null
    }
}
