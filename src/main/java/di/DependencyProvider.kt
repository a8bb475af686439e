package di

import androidx.fragment.app.Fragment
import ch.nzz.vamp.config.CustomerConfigurator
import ch.nzz.vamp.tracking.TrackingManager
import org.koin.android.ext.android.get

/** Creates a login step's dependency number [index], for its lazy fields. */
class DependencyProvider(private val fragment: Fragment, private val index: Int) : () -> Any {
    override fun invoke(): Any = when (index) {
        // the customer's login and presentation configuration
        7, 9, 10 -> fragment.get<CustomerConfigurator>()
        8 -> fragment.get<TrackingManager>()
        else -> throw IllegalArgumentException("No dependency $index")
    }
}
