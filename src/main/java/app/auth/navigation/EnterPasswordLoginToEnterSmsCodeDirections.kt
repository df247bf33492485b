/*
 * Describes the action from the password-login screen to the SMS-code screen. It carries a phone
 * number, a password and an EnterSmsType. All three are required and go into the Bundle under the
 * keys the destination reads. equals and hashCode compare the same three fields.
 */
package app.auth.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.auth.EnterSmsType
import java.io.Serializable

public class EnterPasswordLoginToEnterSmsCodeDirections(
  public val phoneNumber: String,
  public val password: String,
  public val type: EnterSmsType,
) : NavDirections {
  public override val actionId: Int =
      R.id.action_fragmentEnterPasswordLogin_to_fragmentEnterSmsCodeLogin

  /**
   * The Bundle is rebuilt on every read. The order of the put calls does not matter, because keys
   * are independent.
   */
  public override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putString("phoneNumber", this.phoneNumber)
      result.putString("password", this.password)
      // Chosen by class: Parcelable first, then Serializable, which enums satisfy. Otherwise
      // UnsupportedOperationException is thrown and no Bundle is returned.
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

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is EnterPasswordLoginToEnterSmsCodeDirections) return false
    if (this.phoneNumber != other.phoneNumber) return false
    if (this.password != other.password) return false
    if (this.type != other.type) return false
    return true
  }

  /**
   * Mixes the fields with the multiplier 31 in the order phone number, password, type. This keeps
   * the hash consistent with equals.
   */
  public override fun hashCode(): Int {
    var result = phoneNumber.hashCode()
    result = 31 * result + password.hashCode()
    result = 31 * result + type.hashCode()
    return result
  }

  public override fun toString(): String =
      "ActionFragmentEnterPasswordLoginToFragmentEnterSmsCodeLogin(phoneNumber=${this.phoneNumber}, password=${this.password}, type=${this.type})"
}
