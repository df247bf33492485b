/*
 * Navigation action from the change password-entry screen to the change password-creation screen,
 * carrying a CreatePasswordType, a phone number, a password and an optional country code. The
 * arguments getter writes all four into a fresh Bundle each time it is read. A null countryCode is
 * stored as a null string under its key rather than left out. The type is stored as Parcelable or
 * Serializable, depending on what CreatePasswordType's class implements.
 */
package app.auth.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.auth.CreatePasswordType
import java.io.Serializable

class ActionEnterPasswordChangeToCreatePasswordChange(
    val type: CreatePasswordType,
    val phoneNumber: String,
    val password: String,
    val countryCode: String?
) : NavDirections {
    override val actionId = R.id.action_fragmentEnterPasswordChange_to_fragmentCreatePasswordChange

    override val arguments: Bundle
        get() = Bundle().apply {
            putString("phoneNumber", phoneNumber)
            putString("password", password)
            putString("countryCode", countryCode)
            if (Parcelable::class.java.isAssignableFrom(CreatePasswordType::class.java)) {
                putParcelable("type", type as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(CreatePasswordType::class.java)) {
                putSerializable("type", type as Serializable?)
            } else {
                throw UnsupportedOperationException(CreatePasswordType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }

    override fun toString() = "ActionFragmentEnterPasswordChangeToFragmentCreatePasswordChange(" +
        "phoneNumber=$phoneNumber, password=$password, countryCode=$countryCode, type=$type)"

    override fun hashCode(): Int {
        var result = phoneNumber.hashCode()
        result = 31 * result + password.hashCode()
        // hashCode on a null String? returns 0, so a null countryCode turns this step into just 31
        // * result.
        result = 31 * result + countryCode.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact class; a null other returns false before the cast.
        if (other == null || this::class != other::class) return false

        other as ActionEnterPasswordChangeToCreatePasswordChange

        if (phoneNumber != other.phoneNumber) return false
        if (password != other.password) return false
        if (countryCode != other.countryCode) return false
        if (type != other.type) return false

        return true
    }
}
