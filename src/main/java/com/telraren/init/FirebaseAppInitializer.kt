/*
 * Builds the Firebase options for the environment saved in the shared preferences and registers
 * them as the default Firebase app at startup. The environment name is read from ePassesPrefs
 * under "app_environment", so PreferencesManager must have run first. STAGING and LOCAL share the
 * dev string resources, while PROD uses the prod resources.
 */
package com.telraren.init

import android.content.Context
import androidx.startup.Initializer
import com.telraren.R
import com.telraren.repositories.network.configs.TelrarenEnvironment
import com.google.android.gms.common.internal.Preconditions
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import app.common.result.DefaultEnvironment

class FirebaseAppInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        val defaultEnvironment = DefaultEnvironment.environment
        // getString returns the default name when the key is absent, and reading ePassesPrefs
        // before PreferencesManager.create has run throws UninitializedPropertyAccessException.
        val preferencesEnvironment = PreferencesManager.ePassesPrefs.getString(
            "app_environment",
            defaultEnvironment.name
        )

        // A missing preference falls back to the default. A stored name that is not an
        // TelrarenEnvironment constant makes valueOf throw IllegalArgumentException.
        val options = when (TelrarenEnvironment.valueOf(preferencesEnvironment ?: defaultEnvironment.name)) {
            // STAGING and LOCAL both use the dev resources with a null database URL; checkNotEmpty
            // throws IllegalArgumentException if the application id or API key string is empty.
            TelrarenEnvironment.STAGING, TelrarenEnvironment.LOCAL -> FirebaseOptions.Builder()
                .setApplicationId(Preconditions.checkNotEmpty(context.getString(R.string.application_id_dev), "ApplicationId must be set."))
                .setDatabaseUrl(null)
                .setApiKey(Preconditions.checkNotEmpty(context.getString(R.string.api_key_dev), "ApiKey must be set."))
                .setProjectId(context.getString(R.string.project_id_dev))
                .setStorageBucket(context.getString(R.string.storage_bucket_dev))
                .build()
            // PROD is the only branch that sets a database URL.
            TelrarenEnvironment.PROD -> FirebaseOptions.Builder()
                .setApplicationId(Preconditions.checkNotEmpty(context.getString(R.string.application_id_prod), "ApplicationId must be set."))
                .setDatabaseUrl(context.getString(R.string.database_prod))
                .setApiKey(Preconditions.checkNotEmpty(context.getString(R.string.api_key_prod), "ApiKey must be set."))
                .setProjectId(context.getString(R.string.project_id_prod))
                .setStorageBucket(context.getString(R.string.storage_bucket_prod))
                .build()
        }

        // The default app, which RemoteConfigInitializer and every other Firebase caller reads.
        // Initializing it twice throws.
        FirebaseApp.initializeApp(context, options)
    }

    /**
     * Declares nothing, so running after PreferencesManager depends only on where
     * TelrarenStartupInitializer lists it.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
