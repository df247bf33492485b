/*
 * Gives every FirebaseAnalyticsHelper the same FirebaseAnalytics object, created lazily under a
 * lock the first time a helper is built. It also checks whether the stored app environment is
 * anything but PROD.
 */
package analytics3

import app.common.result.DefaultEnvironment
import com.telraren.init.PreferencesManager
import com.telraren.repositories.network.configs.TelrarenEnvironment
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

// The shared instance and its lock.
private object AnalyticsHolder {
    @Volatile var instance: FirebaseAnalytics? = null
    val lock = Any()
}

class FirebaseAnalyticsHelper {

    // Shared Firebase Analytics instance, created once on first use.
    val analytics: FirebaseAnalytics

    init {
        // This is double-checked locking. The outer test skips the lock once the instance exists.
        // The inner test stops two threads that both saw null from each creating one. @Volatile
        // makes the write visible to other threads.
        if (AnalyticsHolder.instance == null) {
            synchronized(AnalyticsHolder.lock) {
                if (AnalyticsHolder.instance == null) {
                    val firebaseApp = FirebaseApp.getInstance()
                    AnalyticsHolder.instance = FirebaseAnalytics.getInstance(firebaseApp.applicationContext)
                }
            }
        }
        analytics = AnalyticsHolder.instance!!
    }

    companion object {

        fun isNonProdEnvironment(): Boolean {
            val defaultEnvName = DefaultEnvironment.DEFAULT.name
            // When nothing is stored, DefaultEnvironment.DEFAULT.name is used, so it must also
            // name a TelrarenEnvironment constant.
            val envName = PreferencesManager.ePassesPrefs.getString("app_environment", defaultEnvName)
            // Throws IllegalArgumentException when the stored name is no TelrarenEnvironment
            // constant.
            val envType = TelrarenEnvironment.valueOf(envName ?: defaultEnvName)
            return envType != TelrarenEnvironment.PROD
        }
    }
}
