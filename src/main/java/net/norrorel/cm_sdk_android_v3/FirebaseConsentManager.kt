/*
 * Pushes consent choices into Firebase Analytics entirely through reflection, so this code has no
 * compile-time Firebase dependency. applyConsent checks that the class can be loaded and fetches
 * the FirebaseAnalytics singleton. It then resolves the nested ConsentType and ConsentStatus
 * enums, translates the string map into a map of those enum constants, and finally invokes
 * setConsent. Each stage catches its own failures, logs a warning and returns false, so callers
 * see only a success flag and never an exception.
 */
package net.norrorel.cm_sdk_android_v3

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import java.lang.reflect.InvocationTargetException

@Keep
internal class FirebaseConsentManager {
    companion object {
        private const val TAG = "FirebaseConsentManager"

        /**
         * Reports whether the FirebaseAnalytics class can be loaded in this process; only
         * ClassNotFoundException is caught, so it returns false only when the class is absent.
         */
        fun isFirebaseAvailable(): Boolean {
            return try {
                Class.forName("com.google.firebase.analytics.FirebaseAnalytics")
                true
            } catch (e: ClassNotFoundException) {
                false
            }
        }

        /**
         * Returns true only after setConsent is invoked without error; keys are expected as names
         * like "ad_storage" and values as "granted" or "denied".
         */
        fun applyConsent(context: Context, consentSettings: Map<String, String>): Boolean {
            if (!isFirebaseAvailable()) {
                return false
            }

            // Get FirebaseAnalytics instance
            val firebaseAnalyticsClass: Class<*>
            // firebaseAnalyticsClass is assigned inside the try yet counts as initialized
            // afterward, because every catch branch returns.
            val firebaseAnalytics = try {
                firebaseAnalyticsClass = Class.forName("com.google.firebase.analytics.FirebaseAnalytics")
                val getInstanceMethod = firebaseAnalyticsClass.getDeclaredMethod("getInstance", Context::class.java)
                // getInstance is static, so the receiver is null; the result is the
                // FirebaseAnalytics instance used for setConsent below.
                getInstanceMethod.invoke(null, context)
            } catch (e: ClassNotFoundException) {
                Log.w(TAG, "FirebaseAnalytics SDK is not linked in")
                return false
            } catch (e: NoSuchMethodException) {
                Log.w(TAG, "Unable to invoke FirebaseAnalytics getInstance method")
                return false
            } catch (e: IllegalAccessException) {
                Log.w(TAG, "Unable to invoke FirebaseAnalytics getInstance method")
                return false
            } catch (e: InvocationTargetException) {
                Log.w(TAG, "Unable to invoke FirebaseAnalytics getInstance method")
                return false
            } catch (e: Exception) {
                Log.w(TAG, "Unknown error when getting FirebaseAnalytics instance: ${e.message}")
                return false
            }

            // Get ConsentType and ConsentStatus classes
            val consentTypeClass = try {
                // Nested classes are named with '$' in their binary name; if either is missing,
                // the method returns false before building any consent map.
                Class.forName("com.google.firebase.analytics.FirebaseAnalytics\$ConsentType")
            } catch (e: ClassNotFoundException) {
                Log.w(TAG, "FirebaseAnalytics SDK does not support setConsent API")
                return false
            }

            val consentStatusClass = try {
                Class.forName("com.google.firebase.analytics.FirebaseAnalytics\$ConsentStatus")
            } catch (e: ClassNotFoundException) {
                Log.w(TAG, "FirebaseAnalytics SDK does not support setConsent API")
                return false
            }

            // Build the consent map
            val consentMap = mutableMapOf<Any, Any>()

            try {
                for ((key, value) in consentSettings) {
                    // Unknown keys produce null and are dropped; field lookups run only for the
                    // four recognized keys, each reading a static enum constant.
                    val consentType = when (key) {
                        "ad_storage" -> {
                            consentTypeClass.getDeclaredField("AD_STORAGE").get(null)
                        }
                        "ad_user_data" -> {
                            consentTypeClass.getDeclaredField("AD_USER_DATA").get(null)
                        }
                        "ad_personalization" -> {
                            consentTypeClass.getDeclaredField("AD_PERSONALIZATION").get(null)
                        }
                        "analytics_storage" -> {
                            consentTypeClass.getDeclaredField("ANALYTICS_STORAGE").get(null)
                        }
                        else -> null
                    }

                    // Values are matched case-sensitively, so "Granted" or "GRANTED" becomes null
                    // and that entry is skipped.
                    val consentStatus = when (value) {
                        "granted" -> consentStatusClass.getDeclaredField("GRANTED").get(null)
                        "denied" -> consentStatusClass.getDeclaredField("DENIED").get(null)
                        else -> null
                    }

                    // Only fully mapped pairs are kept; e.g. {ad_storage: granted, foo: denied}
                    // yields a one-entry map, and input with no recognized pairs still calls
                    // setConsent with an empty map.
                    if (consentType != null && consentStatus != null) {
                        consentMap[consentType] = consentStatus
                    }
                }
            } catch (e: NoSuchFieldException) {
                Log.w(TAG, "FirebaseAnalytics SDK does not support required consent type")
                return false
            } catch (e: IllegalAccessException) {
                Log.w(TAG, "Unable to access consent fields")
                return false
            } catch (e: Exception) {
                Log.w(TAG, "Error setting up consent map: ${e.message}")
                return false
            }

            // Call the setConsent method on the firebase instance object
            return try {
                // getDeclaredMethod needs setConsent declared on FirebaseAnalytics itself with
                // exactly a Map parameter; an inherited method is not found.
                val setConsentMethod = firebaseAnalyticsClass.getDeclaredMethod("setConsent", Map::class.java)

                // An InvocationTargetException here wraps any exception thrown inside setConsent
                // itself.
                setConsentMethod.invoke(firebaseAnalytics, consentMap)
                Log.i(TAG, "Successfully set consent via reflection")
                true
            } catch (e: NoSuchMethodException) {
                Log.w(TAG, "FirebaseAnalytics SDK does not support setConsent API")
                false
            } catch (e: IllegalAccessException) {
                Log.w(TAG, "Unable to invoke FirebaseAnalytics setConsent method")
                false
            } catch (e: InvocationTargetException) {
                Log.w(TAG, "Unable to invoke FirebaseAnalytics setConsent method")
                false
            } catch (e: Exception) {
                Log.w(TAG, "Error setting consent: ${e.message}")
                false
            }
        }
    }
}
