/*
 * Navigation action from the profile billing address form to its country prefix picker, with no
 * caller-supplied arguments. It sends the same fixed result key as the get-coins variant, so all
 * instances compare equal and hash alike.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

class ActionFragmentAddEditBillingAddressProfileToFragmentCountryPrefixPickerProfile(
    ) : NavDirections {
    val resultKey = "countryResult"
    override fun toString() : String {
        return "ActionFragmentAddEditBillingAddressProfileToFragmentCountryPrefixPickerProfile(resultKey=$resultKey)"
    }
    override val actionId: Int =
            R.id.action_fragmentAddEditBillingAddressProfile_to_fragmentCountryPrefixPickerProfile
    override fun equals(other : Any?) : Boolean {
        if (this === other) return true
        if (other !is ActionFragmentAddEditBillingAddressProfileToFragmentCountryPrefixPickerProfile) return false
        if (resultKey != other.resultKey) {
            return false
        }
        return true
    }
    /**
     * Each read returns a new Bundle containing just "resultKey".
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
