package io.piano.android.id

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.activity.result.contract.ActivityResultContract
import io.piano.android.id.models.PianoIdAuthResult

/**
 * Stand-in for the Piano ID sign-in contract (see [PianoId]): no sign-in screen is started; the
 * result comes at once and is null, the answer for a cancelled sign-in.
 */
class PianoIdAuthResultContract : ActivityResultContract<PianoIdClient.SignInContext, PianoIdAuthResult?>() {

    override fun createIntent(context: Context, input: PianoIdClient.SignInContext): Intent = Intent()

    override fun getSynchronousResult(
        context: Context,
        input: PianoIdClient.SignInContext
    ): SynchronousResult<PianoIdAuthResult?> = SynchronousResult<PianoIdAuthResult?>(null)
        .also { Log.i("PianoId", "Sign-in (${input.widget ?: "login"}) asked for: answered cancelled") }

    override fun parseResult(resultCode: Int, intent: Intent?): PianoIdAuthResult? = null
}
