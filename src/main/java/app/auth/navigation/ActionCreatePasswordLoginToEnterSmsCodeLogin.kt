/*
 * Navigation action from the login password-creation screen to the login SMS-code screen, carrying
 * a phone number, a password and an EnterSmsType. Each read of arguments builds a new Bundle under
 * the keys phoneNumber, password and type, and the destination must read them back by those names.
 * The type goes in as Parcelable when its class implements it, otherwise as Serializable. If
 * neither applies, navigation fails with UnsupportedOperationException. Value equality covers all
 * three fields.
 */
package app.auth.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.auth.EnterSmsType
import java.io.Serializable

public class ActionCreatePasswordLoginToEnterSmsCodeLogin(
    public val phoneNumber: String,
    public val password: String,
    public val type: EnterSmsType
) : NavDirections {
    public override val actionId: Int =
            R.id.action_fragmentCreatePasswordLogin_to_fragmentEnterSmsCodeLogin

    public override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("phoneNumber", this.phoneNumber)
            result.putString("password", this.password)
            if (Parcelable::class.java.isAssignableFrom(EnterSmsType::class.java)) {
                result.putParcelable("type", this.type as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(EnterSmsType::class.java)) {
                result.putSerializable("type", this.type as Serializable)
            } else {
                throw UnsupportedOperationException(EnterSmsType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

    /**
     * Folds the fields in the same order as equals with multiplier 31; Int overflow simply wraps.
     */
    public override fun hashCode(): Int {
        var result = phoneNumber.hashCode()
        result = 31 * result + password.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The is check rejects null and other types, and it smart-casts other for the comparisons
        // below.
        if (other !is ActionCreatePasswordLoginToEnterSmsCodeLogin) return false
        if (this.phoneNumber != other.phoneNumber) return false
        if (this.password != other.password) return false
        if (this.type != other.type) return false
        return true
    }

    public override fun toString(): String =
            "ActionFragmentCreatePasswordLoginToFragmentEnterSmsCodeLogin(" +
            "phoneNumber=${phoneNumber}, password=${password}, type=${type})"
}
