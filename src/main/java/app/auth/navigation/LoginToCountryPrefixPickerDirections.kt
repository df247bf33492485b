/*
 * Describes the action from login to the country-prefix picker. Its only argument is a result key
 * that is always "countryResult", so every instance is equal to every other and all share one hash
 * code.
 */
package app.auth.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

public class LoginToCountryPrefixPickerDirections : NavDirections {
  /**
   * Sent to the picker under the Bundle key "result_key". Changing this value changes the key the
   * picker receives.
   */
  public val resultKey: String = "countryResult"

  public override val actionId: Int =
      R.id.action_fragmentLogin_to_fragmentCountryPrefixPicker

  public override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putString("result_key", this.resultKey)
      return result
    }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LoginToCountryPrefixPickerDirections) return false
    if (this.resultKey != other.resultKey) return false
    return true
  }

  public override fun hashCode(): Int {
    var result = resultKey.hashCode()
    return result
  }

  public override fun toString(): String =
      "ActionFragmentLoginToFragmentCountryPrefixPicker(resultKey=${this.resultKey})"
}
