package navargs

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

/** action_fragmentAddEditBillingAddressCheckout_to_fragmentCountryPrefixPickerCheckout; the key is always "countryResult". */
class ActionToBillingAddressEdit : NavDirections {
    val resultKey = "countryResult"
    override val actionId: Int = R.id.action_fragmentAddEditBillingAddressCheckout_to_fragmentCountryPrefixPickerCheckout
    override val arguments: Bundle get() = Bundle().apply { putString("resultKey", resultKey) }
    override fun equals(other: Any?): Boolean = other is ActionToBillingAddressEdit
    override fun hashCode(): Int = actionId
}
