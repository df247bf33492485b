/*
 * Navigation action from the card picker to the billing address screen, carrying an optional
 * billing address and a fixed result key. The arguments getter decides at run time whether to
 * store the address as Parcelable or Serializable. equals and hashCode cover both fields.
 */
package navargs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.models.ProfileBillingAddress
import java.io.Serializable

class ActionCardPickerFragmentToAddBillingGetCoins(
    val billingAddress: ProfileBillingAddress?
) : NavDirections {
    /**
     * Constant for every instance, so it never makes two instances unequal; it travels in the
     * Bundle under "resultKey".
     */
    val resultKey = "billingKey"
    override fun toString() : String {
        return "ActionCardPickerFragmentToAddBillingGetCoins(resultKey=$resultKey, billingAddress=$billingAddress)" 
    }
    override val actionId: Int = R.id.action_cardPickerFragment_to_add_billing_get_coins
    override val arguments: Bundle
        get() {
            val result = Bundle()
            val _billingAddress : ProfileBillingAddress? = billingAddress
            // Parcelable is tested first, so a class implementing both interfaces is stored as
            // Parcelable. A class implementing neither means no "billingAddress" entry is written
            // at all, while resultKey is still added. A reader such as
            // FragmentAddEditBillingAddressGetCoinsArgs then sees the key as absent and gets a
            // null address.
            if (Parcelable::class.java.isAssignableFrom(ProfileBillingAddress::class.java)) {
                result.putParcelable("billingAddress", _billingAddress as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(ProfileBillingAddress::class.java)) {
                result.putSerializable("billingAddress", _billingAddress as Serializable?)
            }
            result.putString("resultKey", resultKey)
            return result
        }
    override fun equals(other : Any?) : Boolean {
        if (this === other) return true
        if (other !is ActionCardPickerFragmentToAddBillingGetCoins) return false
        if (resultKey != other.resultKey) {
            return false
        }
        if (billingAddress != other.billingAddress) {
            return false
        }
        return true
    }
    override fun hashCode() : Int {
        var result = resultKey.hashCode()
        result = 31 * result + (billingAddress?.hashCode() ?: 0)
        return result
    }
}
