/*
 * Rebuilds the get-coins billing address form's inputs from a navigation Bundle: a required result
 * key and an optional billing address. Its keys match those written by
 * ActionCardPickerFragmentToAddBillingGetCoins. fromBundle reads the address first, then requires
 * a non-null resultKey and throws IllegalArgumentException if it is missing or null. An address
 * class that is neither Parcelable nor Serializable makes a present key throw
 * UnsupportedOperationException. equals and hashCode cover both fields.
 */
package navargs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telraren.models.ProfileBillingAddress
import java.io.Serializable

class FragmentAddEditBillingAddressGetCoinsArgs(
    val resultKey: String,
    val billingAddress: ProfileBillingAddress?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FragmentAddEditBillingAddressGetCoinsArgs {
            bundle.setClassLoader(FragmentAddEditBillingAddressGetCoinsArgs::class.java.classLoader)
            val __billingAddress : ProfileBillingAddress?
            if (bundle.containsKey("billingAddress")) {
                if (Parcelable::class.java.isAssignableFrom(ProfileBillingAddress::class.java) ||
                        Serializable::class.java.isAssignableFrom(ProfileBillingAddress::class.java)) {
                    // The value is fetched untyped and cast, so a value of another type under this
                    // key throws ClassCastException.
                    __billingAddress = bundle.get("billingAddress") as ProfileBillingAddress?
                } else {
                    throw UnsupportedOperationException(ProfileBillingAddress::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __billingAddress = null
            }
            val __resultKey : String?
            if (bundle.containsKey("resultKey")) {
                __resultKey = bundle.getString("resultKey")
                if (__resultKey == null) {
                    throw IllegalArgumentException("Argument \"resultKey\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resultKey\" is missing and does not have an android:defaultValue")
            }
            return FragmentAddEditBillingAddressGetCoinsArgs(__resultKey, __billingAddress)
        }
    }
    override fun equals(other : Any?) : Boolean {
        if (this === other) return true
        if (other !is FragmentAddEditBillingAddressGetCoinsArgs) return false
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
        // A null address adds 0, e.g. a resultKey hash of 4 with no address gives 124.
        result = 31 * result + (billingAddress?.hashCode() ?: 0)
        return result
    }
    override fun toString() : String {
        return "FragmentAddEditBillingAddressGetCoinsArgs(resultKey=$resultKey, billingAddress=$billingAddress)"
    }
}
