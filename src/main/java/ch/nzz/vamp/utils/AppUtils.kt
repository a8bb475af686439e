package ch.nzz.vamp.utils

import android.content.pm.PackageManager
import ch.nzz.vamp.VampApp

class AppUtils {

    /** Whether the WhatsApp app is installed, so pages can offer sharing to it. */
    fun isWhatsAppInstalled(): Boolean = try {
        VampApp.instance.packageManager.getPackageInfo("com.whatsapp", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
