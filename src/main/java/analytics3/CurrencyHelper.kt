package analytics3

import java.util.Currency
import timber.log.Timber

object CurrencyHelper {

    /**
     * Returns the ISO 4217 currency code for [code], treating "LEI" as "RON".
     * Falls back to "RON" when the code is not a valid currency.
     */
    fun currencyCodeOf(code: String): String {
        // Currency.getInstance accepts only ISO 4217 codes, so "LEI" is mapped before lookup.
        val safeCurrencyCode = if (code == "LEI") "RON" else code
        return try {
            Currency.getInstance(safeCurrencyCode).currencyCode
        } catch (e: IllegalArgumentException) {
            Timber.e(e)
            "RON"
        }
    }
}

fun String.currencyCodeOf(): String = CurrencyHelper.currencyCodeOf(this)
