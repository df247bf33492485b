// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served): one config
// per FirebaseApp holding defaults and settings in memory. There is no server, so fetchAndActivate
// completes at once and reports that nothing new was activated; values come from the defaults.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, Any?>()

    @Volatile
    var configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        configSettings = settings
        return done(null)
    }

    fun setDefaultsAsync(defaults: Map<String, Any?>): Task<Void> {
        synchronized(this.defaults) { this.defaults.clear(); this.defaults.putAll(defaults) }
        return done(null)
    }

    fun fetchAndActivate(): Task<Boolean> = done(false)

    fun getString(key: String): String = synchronized(defaults) { defaults[key]?.toString() ?: "" }

    fun getBoolean(key: String): Boolean = getString(key).let { it.equals("true", true) || it == "1" }

    fun getLong(key: String): Long = getString(key).toLongOrNull() ?: 0L

    private fun <T> done(result: T?): Task<T> = TaskCompletionSource<T>().apply { setResult(result) }.task

    companion object {
        private val instances = HashMap<String, FirebaseRemoteConfig>()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = getInstance(FirebaseApp.getInstance())

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseRemoteConfig =
            synchronized(instances) { instances.getOrPut(app.name) { FirebaseRemoteConfig() } }
    }
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        private var minimumFetchInterval = 12 * 60 * 60L

        fun setMinimumFetchIntervalInSeconds(duration: Long) = apply {
            require(duration >= 0) { "Minimum interval between fetches has to be a non-negative number." }
            minimumFetchInterval = duration
        }

        fun build() = FirebaseRemoteConfigSettings(minimumFetchInterval)
    }
}
