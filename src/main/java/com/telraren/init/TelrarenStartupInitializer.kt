package com.telraren.init

import android.content.Context
import androidx.startup.Initializer
import app.logging.Logger2

class TelrarenStartupInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        Logger2.d("TelrarenStartupInitializer", "Dependencies initialized.")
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
