package com.telraren.init

import android.content.Context
import androidx.startup.Initializer
import timber.log.Timber

class TelrarenStartupInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        Timber.d("TelrarenStartupInitializer", "Dependencies initialized.")
    }

    /**
     * Order matters: FirebaseAppInitializer reads ePassesPrefs, and RemoteConfigInitializer needs
     * the default FirebaseApp, yet neither declares these dependencies.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            PreferencesManager::class.java,
            FlipperInitializer::class.java,
            BranchInitializer::class.java,
            FirebaseAppInitializer::class.java,
            RemoteConfigInitializer::class.java
        )
    }
}
