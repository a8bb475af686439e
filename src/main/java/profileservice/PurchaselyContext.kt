package profileservice

import android.app.Application
import android.content.ContextWrapper

/** The application context handed to the paywall SDK (io.fenteno) when it is configured. */
class PurchaselyContext(application: Application) : ContextWrapper(application)
