/*
 * Sets up Remote Config on the default Firebase app at startup, with a one-hour minimum fetch
 * interval, and then fetches and activates values.
 */
package com.telraren.init

import android.content.Context
import androidx.startup.Initializer
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class RemoteConfigInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // Throws unless FirebaseAppInitializer has already created the default app.
        FirebaseRemoteConfig.getInstance(FirebaseApp.getInstance())
            .apply {
                // The interval is 60 * 60 = 3600 seconds. The complete listener runs whether the
                // settings task succeeded or failed. Nothing observes the result of
                // fetchAndActivate.
                setConfigSettingsAsync(
                    FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(60 * 60)
                        .build()
                ).addOnCompleteListener { fetchAndActivate() }
            }
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
