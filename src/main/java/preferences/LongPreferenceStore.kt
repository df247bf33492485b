package preferences

import android.content.SharedPreferences
import storage.PreferenceStore

/**
 * Reads and writes long values in shared preferences.
 */
class LongPreferenceStore(val prefs: SharedPreferences) : PreferenceStore {
    /**
     * Gets long value from shared preference.
     */
    override fun getLong(key: String): Long {
        // A missing key reads as 0, so a stored 0 cannot be told apart from no value.
        return prefs.getLong(key, 0L)
    }

    /**
     * Saves long value in shared preference. Returns true if write was a success.
     */
    override fun saveLong(value: Long, key: String): Boolean {
        // commit() writes synchronously on the calling thread and reports the result.
        return prefs.edit().putLong(key, value).commit()
    }
}
