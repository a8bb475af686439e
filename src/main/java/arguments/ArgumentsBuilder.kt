package arguments

import ch.nzz.vamp.data.gson.GsonProvider
import com.google.gson.Gson

/** Turns a screen's navigation arguments into JSON, e.g. for the screen-enter log. */
class ArgumentsBuilder(gsonProvider: GsonProvider) {
    val converter: Gson = gsonProvider.gson
    val jsonConverter: Gson get() = converter
    val serializer: Gson get() = converter
}

/** The onboarding's names for it. */
typealias OnboardingFragmentDataProvider = ArgumentsBuilder
typealias DefaultOnboardingFragmentDataProvider = ArgumentsBuilder
