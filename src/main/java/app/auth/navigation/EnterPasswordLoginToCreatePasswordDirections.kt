/*
 * Describes the navigation action from the password-login screen to the create-password screen.
 * The navigation component takes the destination from actionId and the values from the Bundle that
 * arguments builds. equals and hashCode cover all four fields, so two instances with the same
 * values are equal.
 */
package app.auth.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.auth.CreatePasswordType
import java.io.Serializable

public class EnterPasswordLoginToCreatePasswordDirections(
  public val type: CreatePasswordType,
  public val phoneNumber: String,
  public val password: String?,
  public val countryCode: String?,
) : NavDirections {
  /**
   * Fixed resource id, identical for every instance; only the arguments differ between instances.
   */
  public override val actionId: Int =
      R.id.action_fragmentEnterPasswordLogin_to_fragmentCreatePassword

  /**
   * A new Bundle is built on each read. A null password or countryCode is still written, so the
   * key is present with a null value.
   */
  public override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putString("phoneNumber", this.phoneNumber)
      // The check is made on the class, not the value. Parcelable takes priority over
      // Serializable, and an enum passes as Serializable. A type that is neither makes the getter
      // throw instead of returning a Bundle.
      if (Parcelable::class.java.isAssignableFrom(CreatePasswordType::class.java)) {
        result.putParcelable("type", this.type as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(CreatePasswordType::class.java)) {
        result.putSerializable("type", this.type as Serializable)
      } else {
        throw UnsupportedOperationException(CreatePasswordType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putString("password", this.password)
      result.putString("countryCode", this.countryCode)
      return result
    }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is EnterPasswordLoginToCreatePasswordDirections) return false
    if (this.phoneNumber != other.phoneNumber) return false
    if (this.type != other.type) return false
    if (this.password != other.password) return false
    if (this.countryCode != other.countryCode) return false
    return true
  }

  /**
   * Uses the same fields as equals, so equal instances hash alike. A null password or countryCode
   * adds 0 before the next multiply by 31.
   */
  public override fun hashCode(): Int {
    var result = phoneNumber.hashCode()
    result = 31 * result + type.hashCode()
    result = 31 * result + (password?.hashCode() ?: 0)
    result = 31 * result + (countryCode?.hashCode() ?: 0)
    return result
  }

  public override fun toString(): String =
      "ActionFragmentEnterPasswordLoginToFragmentCreatePassword(phoneNumber=${this.phoneNumber}, type=${this.type}, password=${this.password}, countryCode=${this.countryCode})"
}
