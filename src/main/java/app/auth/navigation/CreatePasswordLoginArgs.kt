/*
 * Rebuilds the arguments of the login password-creation screen from the Bundle handed to it.
 * fromBundle requires phoneNumber and type, and throws IllegalArgumentException when either key is
 * absent or holds null. password and countryCode fall back to null. phoneNumber is checked before
 * type, so a Bundle missing both reports phoneNumber. The resulting object compares and hashes by
 * all four fields, and a null optional value hashes as 0.
 */
package app.auth.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telraren.auth.CreatePasswordType
import java.io.Serializable

class CreatePasswordLoginArgs(
    val type: CreatePasswordType,
    val phoneNumber: String,
    val password: String?,
    val countryCode: String?,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreatePasswordLoginArgs {
            // The class loader is set before any read so that a Parcelable or Serializable type
            // value unmarshals with this app's classes.
            bundle.classLoader = this::class.java.classLoader
            val phoneNumber: String?
            if (bundle.containsKey("phoneNumber")) {
                phoneNumber = bundle.getString("phoneNumber")
                if (phoneNumber == null) {
                    throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and " +
                        "does not have an android:defaultValue")
            }
            val type: CreatePasswordType?
            if (bundle.containsKey("type")) {
                @Suppress("UNCHECKED_CAST")
                if (!Parcelable::class.java.isAssignableFrom(CreatePasswordType::class.java) &&
                    !Serializable::class.java.isAssignableFrom(CreatePasswordType::class.java)) {
                    throw UnsupportedOperationException(CreatePasswordType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Bundle.get returns whatever was stored under type. A stored value of another
                // class makes this cast throw ClassCastException rather than
                // IllegalArgumentException.
                type = bundle["type"] as CreatePasswordType?
                if (type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but " +
                            "was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not " +
                        "have an android:defaultValue")
            }
            // Both optional fields treat a missing key and a key holding null alike. A Bundle with
            // only phoneNumber and type therefore yields password = null and countryCode = null.
            val password = if (bundle.containsKey("password")) bundle.getString("password") else null
            val countryCode = if (bundle.containsKey("countryCode")) bundle.getString("countryCode") else null
            return CreatePasswordLoginArgs(type, phoneNumber, password, countryCode)
        }
    }

    override fun toString() = "FragmentCreatePasswordLoginArgs(phoneNumber=$phoneNumber, type=$type, " +
            "password=$password, countryCode=$countryCode)"

    override fun hashCode(): Int {
        var result = phoneNumber.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (password?.hashCode() ?: 0)
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreatePasswordLoginArgs) return false

        if (phoneNumber != other.phoneNumber) return false
        if (type != other.type) return false
        if (password != other.password) return false
        if (countryCode != other.countryCode) return false

        return true
    }
}
