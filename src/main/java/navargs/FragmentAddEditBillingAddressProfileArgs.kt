/*
 * Rebuilds the profile billing address form's inputs from a navigation Bundle: a mandatory result
 * key and an optional billing address. fromBundle reads the address first, accepting an absent key
 * or null as no address. It then throws IllegalArgumentException unless resultKey is present and
 * non-null. A present address key whose class is neither Parcelable nor Serializable throws
 * UnsupportedOperationException. equals and hashCode compare both fields.
 */
package navargs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telraren.models.ProfileBillingAddress
import java.io.Serializable

class FragmentAddEditBillingAddressProfileArgs(
    val resultKey: String,
    val billingAddress: ProfileBillingAddress?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FragmentAddEditBillingAddressProfileArgs {
            bundle.setClassLoader(FragmentAddEditBillingAddressProfileArgs::class.java.classLoader)
            val __billingAddress : ProfileBillingAddress?
            if (bundle.containsKey("billingAddress")) {
                if (Parcelable::class.java.isAssignableFrom(ProfileBillingAddress::class.java) ||
                        Serializable::class.java.isAssignableFrom(ProfileBillingAddress::class.java)) {
                    // The cast from the untyped get throws ClassCastException if another type was
                    // stored under this key.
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
            return FragmentAddEditBillingAddressProfileArgs(__resultKey, __billingAddress)
        }
    }
    override fun equals(other : Any?) : Boolean {
        if (this === other) return true
        if (other !is FragmentAddEditBillingAddressProfileArgs) return false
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
        // A null address contributes 0, e.g. a resultKey hash of 9 with no address gives 279.
        result = 31 * result + (billingAddress?.hashCode() ?: 0)
        return result
    }
    override fun toString() : String {
        return "FragmentAddEditBillingAddressProfileArgs(resultKey=$resultKey, billingAddress=$billingAddress)"
    }
}
