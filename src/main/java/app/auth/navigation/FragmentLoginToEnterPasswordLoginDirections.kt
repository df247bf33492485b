/*
 * Describes navigation from the login screen to the password-entry login screen as a NavDirections
 * value, carrying the phone number, account status and phone prefix as bundle arguments built on
 * demand.
 */
package app.auth.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.models.auth.AccountStatus
import java.io.Serializable

data class FragmentLoginToEnterPasswordLoginDirections(
    val phoneNumber: String,
    val accountStatus: AccountStatus,
    val phonePrefix: String
) : NavDirections {
    /**
     * ID of the navigation-graph action that the controller resolves to the destination.
     */
    override val actionId: Int = R.id.action_fragmentLogin_to_fragmentEnterPasswordLogin

    /**
     * A new Bundle is built on each read; accountStatus is stored as Parcelable if AccountStatus
     * implements it, else as Serializable, and otherwise reading the arguments throws
     * UnsupportedOperationException.
     */
    override val arguments: Bundle get() = Bundle().also {
        it.putString("phoneNumber", phoneNumber)
        if (Parcelable::class.java.isAssignableFrom(AccountStatus::class.java)) {
            it.putParcelable("accountStatus", accountStatus as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AccountStatus::class.java)) {
            it.putSerializable("accountStatus", accountStatus as Serializable)
        } else {
            throw UnsupportedOperationException(AccountStatus::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        it.putString("phonePrefix", phonePrefix)
    }

    override fun toString(): String =
        "ActionFragmentLoginToFragmentEnterPasswordLogin(phoneNumber=$phoneNumber, accountStatus=$accountStatus, phonePrefix=$phonePrefix)"
}
