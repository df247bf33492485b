/*
 * Builds the navigation request from the payment methods screen to the address editor, with an
 * optional address and a key for the result.
 */
package app.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.models.ProfileBillingAddress
import java.io.Serializable

data class ActionPaymentMethodsFragmentToEditBillingAddress(
    val resultKey: String = "resultKey",
    val billingAddress: ProfileBillingAddress?
) : NavDirections {
    override val actionId: Int = R.id.action_paymentMethodsFragment_to_editBillingAddress

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // Which branch runs depends only on the ProfileBillingAddress type; if it were neither
            // Parcelable nor Serializable, the address would be left out of the Bundle.
            if (Parcelable::class.java.isAssignableFrom(ProfileBillingAddress::class.java)) {
                result.putParcelable("billingAddress", this.billingAddress as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(ProfileBillingAddress::class.java)) {
                result.putSerializable("billingAddress", this.billingAddress as java.io.Serializable?)
            }
            result.putString("resultKey", this.resultKey)
            return result
        }
}
