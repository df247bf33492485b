/*
 * Opens a private SharedPreferences store through the AnalyticsFlags application context on
 * construction, and instantiates a Holder during init.
 */
package app.analytics

import android.content.Context
import android.content.SharedPreferences

internal class AccessTokenPreferences {
    val preferences: SharedPreferences = AnalyticsFlags.getApplicationContext().getSharedPreferences(
        "com.facebook.AccessTokenManager.SharedPreferences", Context.MODE_PRIVATE
    )

    init {
        Holder()
    }

    class Holder
}
