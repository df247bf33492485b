/*
 * Reads the two required string arguments of the change password-entry screen, phoneNumber and
 * phonePrefix, out of a navigation Bundle. Each must be present and non-null; otherwise fromBundle
 * throws IllegalArgumentException naming the first argument that fails, and phoneNumber is checked
 * first. The resulting value object compares and hashes on both strings.
 */
package app.auth.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

class EnterPasswordChangeArgs(
    val phoneNumber: String,
    val phonePrefix: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EnterPasswordChangeArgs {
            // The class loader is assigned before the first read, so it is in place when the
            // Bundle unparcels.
            bundle.classLoader = this::class.java.classLoader
            val phoneNumber: String?
            if (bundle.containsKey("phoneNumber")) {
                phoneNumber = bundle.getString("phoneNumber")
                if (phoneNumber == null) {
                    throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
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
            return EnterPasswordChangeArgs(phoneNumber, phonePrefix)
        }
    }

    override fun toString() = "FragmentEnterPasswordChangeArgs(phoneNumber=$phoneNumber, phonePrefix=$phonePrefix)"

    /**
     * Gives the same result as the stepwise pattern elsewhere: for two fields it is 31 *
     * hash(phoneNumber) + hash(phonePrefix), wrapping on Int overflow.
     */
    override fun hashCode() = 31 * phoneNumber.hashCode() + phonePrefix.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnterPasswordChangeArgs) return false
        if (phoneNumber != other.phoneNumber) return false
        if (phonePrefix != other.phonePrefix) return false
        return true
    }
}
