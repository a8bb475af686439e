package ch.nzz.vamp.data.repository.profile

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import profileservice.PianoCredentialsRepository
import profileservice.ProfileService

/** The profile service of the paywall and sign-in: Piano's, with its tokens in their own preferences file. */
val profileServiceModule = module {
    single<ProfileService> {
        PianoProfileService(
            get(),
            PianoCredentialsRepository(androidContext().getSharedPreferences("piano_credentials", Context.MODE_PRIVATE)),
            get(), get(), get(), get()
        )
    }
}
