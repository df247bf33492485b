/*
 * Reads the login password-entry screen's arguments from a navigation Bundle: a phone number, an
 * AccountStatus and a phone prefix, all required. fromBundle validates in the order phoneNumber,
 * accountStatus, phonePrefix and throws at the first key that is missing or null. A later problem
 * is therefore reported only once the earlier ones are fixed. The account status is read back as
 * whatever object was stored, after checking that its class can travel through a Bundle. The built
 * object compares and hashes on all three values.
 */
package app.auth.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telraren.models.auth.AccountStatus
import java.io.Serializable

class EnterPasswordLoginArgs(
    val accountStatus: AccountStatus,
    val phoneNumber: String,
    val phonePrefix: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EnterPasswordLoginArgs {
            // Set first so that the AccountStatus value, whether Parcelable or Serializable,
            // unmarshals with this app's classes.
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
            val accountStatus: AccountStatus?
            if (!bundle.containsKey("accountStatus")) {
                throw IllegalArgumentException("Required argument \"accountStatus\" is missing and " +
                        "does not have an android:defaultValue")
            } else {
                // This class check runs only once the key is known to be present. It fails with
                // UnsupportedOperationException rather than IllegalArgumentException.
                if (!Parcelable::class.java.isAssignableFrom(AccountStatus::class.java) &&
                    !Serializable::class.java.isAssignableFrom(AccountStatus::class.java)) {
                    throw UnsupportedOperationException(AccountStatus::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A stored value of another type makes this cast throw ClassCastException; only a
                // stored null reaches the check below.
                accountStatus = bundle["accountStatus"] as AccountStatus?
                if (accountStatus == null) {
                    throw IllegalArgumentException("Argument \"accountStatus\" is marked as non-null but was passed a null value.")
                }
            }
            val phonePrefix: String?
            if (bundle.containsKey("phonePrefix")) {
                phonePrefix = bundle.getString("phonePrefix")
                if (phonePrefix == null) {
                    throw IllegalArgumentException("Argument \"phonePrefix\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"phonePrefix\" is missing and does not have an android:defaultValue")
            }
            // The constructor order differs from the read order: accountStatus comes first.
            return EnterPasswordLoginArgs(accountStatus, phoneNumber, phonePrefix)
        }
    }

    override fun toString() = "FragmentEnterPasswordLoginArgs(phoneNumber=$phoneNumber, " +
            "accountStatus=$accountStatus, phonePrefix=$phonePrefix)"

    /**
     * The hash order phoneNumber, accountStatus, phonePrefix matches the order of equals.
     */
    override fun hashCode(): Int {
        var result = phoneNumber.hashCode()
        result = 31 * result + accountStatus.hashCode()
        result = 31 * result + phonePrefix.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnterPasswordLoginArgs) return false

        if (phoneNumber != other.phoneNumber) return false
        if (accountStatus != other.accountStatus) return false
        if (phonePrefix != other.phonePrefix) return false

        return true
    }
}
