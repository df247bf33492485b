/*
 * Builds the navigation request from the billing address screen to the address editor, carrying an
 * optional address and a result key.
 */
package app.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.models.ProfileBillingAddress
import java.io.Serializable

data class ActionBillingAddressFragmentToEditBillingAddress(
    val resultKey: String = "resultKey",
    val billingAddress: ProfileBillingAddress?
) : NavDirections {
    override val actionId: Int = R.id.action_billingAddressFragment_to_editBillingAddress

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The test is on the ProfileBillingAddress class, not the value, so every call takes
            // the same branch; a null address is stored as null.
            if (Parcelable::class.java.isAssignableFrom(ProfileBillingAddress::class.java)) {
                result.putParcelable("billingAddress", this.billingAddress as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(ProfileBillingAddress::class.java)) {
                result.putSerializable("billingAddress", this.billingAddress as java.io.Serializable?)
            }
            result.putString("resultKey", this.resultKey)
            return result
        }
}
