package analytics3

import app.common.result.DefaultEnvironment
import timber.log.Timber
import com.telraren.init.PreferencesManager
import com.telraren.repositories.network.configs.TelrarenEnvironment
import com.facebook.appevents.AppEventsLogger
import java.util.Currency
import com.google.gson.annotations.SerializedName

class PurchaseTracker(val logger: AppEventsLogger) {

    companion object {

        fun isNonProdEnvironment(): Boolean {
            val defaultEnvName = DefaultEnvironment.DEFAULT.name
            // A missing preference falls back to the default environment name.
            val envName = PreferencesManager.ePassesPrefs.getString("app_environment", defaultEnvName)
            // valueOf throws IllegalArgumentException when the stored name matches no
            // TelrarenEnvironment constant.
            val envType = TelrarenEnvironment.valueOf(envName ?: defaultEnvName)
            // Every environment other than PROD counts as non-production.
            return envType != TelrarenEnvironment.PROD
        }

        /**
         * Returns the [Currency] for the given ISO 4217 currency code, treating "LEI" as "RON",
         * or null when the code is not valid.
         */
        fun getCurrency(code: String): Currency? {
            val safeCode = if (code == "LEI") "RON" else code
            return try {
                Currency.getInstance(safeCode)
            } catch (e: IllegalArgumentException) {
                Timber.e(e)
                // Returns null instead of throwing, so callers must handle it.
                null
            }
        }
    }

    data class EventItem(
        @SerializedName("id") val id: Long,
        @SerializedName("quantity") val quantity: Int
    )

}
