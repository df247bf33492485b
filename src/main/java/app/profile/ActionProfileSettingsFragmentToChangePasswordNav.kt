/*
 * Builds the navigation request from profile settings into the change password flow, putting the
 * phone number and its prefix into the Bundle under their own names.
 */
package app.profile

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

data class ActionProfileSettingsFragmentToChangePasswordNav(
    val phoneNumber: String,
    val phonePrefix: String
) : NavDirections {
    override val actionId: Int = R.id.action_profileSettingsFragment_to_change_password_nav

    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("phoneNumber", this.phoneNumber)
            result.putString("phonePrefix", this.phonePrefix)
            return result
        }
}
