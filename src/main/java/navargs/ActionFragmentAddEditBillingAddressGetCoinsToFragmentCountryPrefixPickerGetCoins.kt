/*
 * Navigation action that opens the country prefix picker from the get-coins billing address form
 * and takes no arguments from the caller. Its only payload is the fixed result key, so any two
 * instances are equal and share one hash.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

class ActionFragmentAddEditBillingAddressGetCoinsToFragmentCountryPrefixPickerGetCoins(
    ) : NavDirections {
    val resultKey = "countryResult"
    override fun toString() : String {
        return "ActionFragmentAddEditBillingAddressGetCoinsToFragmentCountryPrefixPickerGetCoins(resultKey=$resultKey)"
    }
    override val actionId: Int =
            R.id.action_fragmentAddEditBillingAddressGetCoins_to_fragmentCountryPrefixPickerGetCoins
    override fun equals(other : Any?) : Boolean {
        if (this === other) return true
        if (other !is ActionFragmentAddEditBillingAddressGetCoinsToFragmentCountryPrefixPickerGetCoins) return false
        if (resultKey != other.resultKey) {
            return false
        }
        return true
    }
    /**
     * A fresh Bundle is built on every read, and it holds only the result key.
     */
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("resultKey", this.resultKey)
            return result
        }
    override fun hashCode() : Int {
        var result = resultKey.hashCode()
        return result
    }
}
