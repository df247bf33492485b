/*
 * Describes the navigation action from the password-change creation screen to the change SMS-code
 * screen, carrying a phone number, a password and an EnterSmsType. NavController reads actionId to
 * find the graph action and reads arguments to fill the destination's Bundle, which is rebuilt on
 * every read. How the type is stored depends on what its class supports, not on the value. equals
 * and hashCode both use all three fields, so two actions with equal values act as the same key.
 */
package app.auth.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.auth.EnterSmsType
import java.io.Serializable

class ActionCreatePasswordChangeToEnterSmsCodeChange(
    val phoneNumber: String,
    val password: String,
    val type: EnterSmsType
) : NavDirections {
    override val actionId: Int = R.id.action_fragmentCreatePasswordChange_to_fragmentEnterSmsCodeChange

    override val arguments: Bundle
        get() = Bundle().apply {
            putString("phoneNumber", this@ActionCreatePasswordChangeToEnterSmsCodeChange.phoneNumber)
            putString("password", this@ActionCreatePasswordChangeToEnterSmsCodeChange.password)
            // The check looks at EnterSmsType's class, not the value. An enum that is not
            // Parcelable still takes the Serializable branch, because every Kotlin enum is
            // Serializable.
            if (Parcelable::class.java.isAssignableFrom(EnterSmsType::class.java)) {
                putParcelable("type", this@ActionCreatePasswordChangeToEnterSmsCodeChange.type as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(EnterSmsType::class.java)) {
                putSerializable("type", this@ActionCreatePasswordChangeToEnterSmsCodeChange.type as
                        Serializable?)
            } else {
                throw UnsupportedOperationException(EnterSmsType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }

    override fun toString(): String {
        return "ActionFragmentCreatePasswordChangeToFragmentEnterSmsCodeChange(phoneNumber=" +
                "${phoneNumber}, password=${password}, type=${type})"
    }

    override fun hashCode(): Int {
        var result = phoneNumber.hashCode()
        result = 31 * result + password.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ActionCreatePasswordChangeToEnterSmsCodeChange

        if (phoneNumber != other.phoneNumber) return false
        if (password != other.password) return false
        if (type != other.type) return false

        return true
    }
}
