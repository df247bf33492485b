/*
 * Sets up process-wide state: on creation the app publishes itself through the companion's
 * instance and registers an observer for the whole process lifecycle, while the dependency
 * injector is only built on first access to appComponent. When the system configuration changes,
 * it takes the first locale (or the default locale before API 24), stores that locale's language
 * code in shared preferences under selected_language and makes that language the default locale.
 */
package com.telraren

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ProcessLifecycleOwner
import com.telraren.datasource.PrefsDataSource
import com.telraren.init.PreferencesManager
import com.telraren.lifecycle.LifecycleListener
import com.telraren.ui.profile.repository.NotificationsRepository
import feedback.SubmitExperienceRepository
import app.injection.ViewModelInjector
import app.injection.ViewModelInjectorImpl
import app.datasource.AnalyticsFlags
import app.datasource.DataSourceModule
import app.datasource.DatabaseModule
import app.kotlin.util.AppModule
import app.kotlin.util.IoUtils
import java.util.Locale
import timber.log.Timber

class PassesApplication : Application() {

    /**
     * Built once, on first read, and reused afterwards; reading it before onCreate has assigned
     * instance throws, because the lateinit is still unset.
     */
    val appComponent: ViewModelInjector by lazy {
        val context = applicationContext
        // Fails early if the application instance is not set yet
        instance
        ViewModelInjectorImpl(
            DatabaseModule(),
            IoUtils(),
            AppModule(),
            AnalyticsFlags(),
            DataSourceModule(),
            context
        )
    }

    companion object {
        lateinit var instance: PassesApplication
            private set

        fun getAppContext(): Context = instance.applicationContext
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Configuration.locales exists only from API 24, so older devices fall back to whatever
        // the default locale already is.
        val locale: Locale = if (Build.VERSION.SDK_INT >= 24) {
            newConfig.locales.get(0)
        } else {
            Locale.getDefault()
        }
        val languageCode = locale.language
        PreferencesManager.ePassesPrefs.edit().putString("selected_language", languageCode).apply()

        // Make the selected language the default locale.
        val locale2 = Locale(languageCode)
        Locale.setDefault(locale2)

        // Create a configuration context with the updated locale.
        val config = Configuration(resources.configuration)
        config.setLocale(locale2)
        createConfigurationContext(config)

        Timber.d("onConfigurationChanged: %s", Locale.getDefault().language)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so appComponent and AmplitudeEventLogger.amplitude can read instance.
        instance = this
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // One prefs data source is shared by both repositories handed to the process lifecycle
        // listener.
        val prefsDataSource = PrefsDataSource(applicationContext)
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            LifecycleListener(
                applicationContext,
                NotificationsRepository(prefsDataSource),
                SubmitExperienceRepository(prefsDataSource)
            )
        )
    }
}
