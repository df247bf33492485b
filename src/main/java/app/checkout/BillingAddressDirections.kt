/*
 * Navigation action to the billing address screen. It passes an optional address and the fixed
 * result key "billingKey" as arguments.
 */
package app.checkout

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.models.ProfileBillingAddress
import java.io.Serializable

data class BillingAddressDirections(val billingAddress: ProfileBillingAddress?) : NavDirections {
    val resultKey: String = "billingKey"
    override val actionId: Int = R.id.action_checkoutPaymentFragment_to_billingAddressFragment
    override val arguments: Bundle
        get() {
            return Bundle().apply {
                // The check runs on the class, not the value, so a null address is still stored.
                // If the class is neither Parcelable nor Serializable, no address entry is
                // written.
                if (Parcelable::class.java.isAssignableFrom(ProfileBillingAddress::class.java)) {
                    putParcelable("billingAddress", billingAddress as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ProfileBillingAddress::class.java)) {
                    putSerializable("billingAddress", billingAddress as Serializable?)
                }
                putString("resultKey", resultKey)
            }
        }

    /**
     * Mixes the constant key with the address hash, so equal addresses hash alike.
     */
    override fun hashCode(): Int = resultKey.hashCode() * 31 + (billingAddress?.hashCode() ?: 0)

    override fun toString(): String =
        "ActionCheckoutPaymentFragmentToBillingAddressFragment(resultKey=$resultKey, billingAddress=$billingAddress)"
}
