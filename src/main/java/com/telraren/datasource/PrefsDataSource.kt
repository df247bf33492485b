/*
 * Wraps the app's default SharedPreferences, opened lazily on first use, behind typed reads,
 * writes and a change-listener set. Int and Long reads map a sentinel default to null, so a
 * missing key reads as null. Writes go through apply() and return at once, while
 * removeAllPreferences commits synchronously on the IO dispatcher. One shared change listener is
 * registered when the set reaches one entry, and it passes each non-null changed key to every
 * lambda in the set.
 */
package com.telraren.datasource

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrefsDataSource(private val context: Context) {
    internal val listeners     = mutableSetOf<(key: String) -> Unit>()
    internal val prefs by lazy { PreferenceManager.getDefaultSharedPreferences(context) }

    // Forwards every preference change to the registered listeners
    private val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key != null) listeners.forEach { it(key) }
    }

    suspend fun removeAllPreferences() {
        // commit() blocks until the cleared file is written, which is why this runs on the IO
        // dispatcher; its success flag is discarded.
        withContext(Dispatchers.IO) { prefs.edit().clear().commit() }
    }

    fun addListener(listener: (key: String) -> Unit) {
        // Lambdas compare by identity, so only the very same instance is stored once; two
        // separately created lambdas with equal bodies are both kept.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        // Registers with the preferences once the first listener is present
        if (listeners.size == 1) {
            // SharedPreferences keeps only a weak reference to registered listeners, so
            // prefsListener is held in a field to stay alive as long as this object.
            prefs.registerOnSharedPreferenceChangeListener(prefsListener)
        }
    }

    @JvmOverloads
    fun getBoolean(key: String?, defaultValue: Boolean = false): Boolean {
        return prefs.getBoolean(
            key,
            defaultValue
        )
    }

    // Int.MIN_VALUE stands for a missing value
    fun getInt(key: String?): Int? = prefs.getInt(
        key,
        Int.MIN_VALUE
    ).takeIf { it != Int.MIN_VALUE }

    // Long.MIN_VALUE stands for a missing value
    fun getLong(key: String?): Long? = prefs.getLong(
        key,
        Long.MIN_VALUE
    ).takeIf { it != Long.MIN_VALUE }

    fun getString(key: String?): String? = prefs.getString(
        key,
        null
    )

    fun putBoolean(key: String?, value: Boolean) { prefs.edit().run { putBoolean(key, value).apply() } }
    /**
     * Unlike putBoolean and putString, putInt and putLong take the value first and the key second.
     */
    fun putInt(value: Int, key: String?)         { prefs.edit().run { putInt(key, value).apply() } }
    fun putString(key: String?, value: String)   { prefs.edit().run { putString(key, value).apply() } }
    fun putLong(value: Long, key: String?)       { prefs.edit().run { putLong(key, value).apply() } }

    // The same preferences, listener and reads under the names callers use.
    fun getPrefs(): SharedPreferences = prefs
    fun prefs(): SharedPreferences = prefs
    /**
     * The JVM getter is renamed because its default name would clash with the getPreferences()
     * function below.
     */
    @get:JvmName("preferencesValue")
    val preferences: SharedPreferences get() = prefs
    fun getPreferences(): SharedPreferences = prefs
    fun preferences(): SharedPreferences = prefs
    val sharedPreferences: SharedPreferences get() = prefs
    val preferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener get() = prefsListener
    fun getInt2(key: String?): Int? = getInt(key)
    fun getLong2(key: String?): Long? = getLong(key)
    fun getBooleanOrDefault(key: String?, defaultValue: Boolean): Boolean = getBoolean(key, defaultValue)
}
