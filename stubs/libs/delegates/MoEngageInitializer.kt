package delegates

import android.content.Context
import android.util.Log
import com.moengage.core.MoEngage

/**
 * Stand-in for the React Native MoEngage bridge's initializer (react-native-moengage with the MoEngage
 * SDK; the SDK is not served here): nothing is started and nothing is sent; the call is written to
 * the Android log (tag "MoEngage").
 */
object MoEngageInitializer {
    @JvmStatic
    fun initialize(context: Context, builder: MoEngage.Builder) {
        Log.i("MoEngage", "Not started: MoEngage is not available here (app id ${builder.appId}, ${builder.dataCenter})")
    }
}
