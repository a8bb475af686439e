/*
 * Suspending callable that tells the view model whether the country is DE.
 */
package ch.nzz.vamp

import ch.nzz.vamp.data.model.CountryModel

class CountryChangedSuspendLambda(private val model: MainViewModel, private val country: CountryModel) {
    suspend operator fun invoke() {
        model.countryChanged(country == CountryModel.DE)
    }
}
