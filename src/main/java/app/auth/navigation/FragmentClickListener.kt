/*
 * One click listener shared by several auth screens, which picks its behaviour from clickType. 0
 * starts the reset password-creation flow, 1 opens the country prefix picker, and any other value
 * opens the system settings page for this app. Each branch casts fragment to the screen type it
 * expects, so a mismatched pairing throws ClassCastException on click.
 */
package app.auth.navigation

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.telraren.auth.CreatePasswordType
import com.telraren.auth.FragmentEnterPasswordBase
import com.telraren.auth.FragmentLogin
import com.telraren.auth.FragmentNameAndBirthDateBase
import app.auth.navigation.LoginToCountryPrefixPickerDirections as ActionGlobalToCountryPrefixPicker

class FragmentClickListener(
    val fragment: Fragment,
    val clickType: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickType) {
            0 -> {
                val base = fragment as FragmentEnterPasswordBase
                // The edit field's text becomes the second argument and getCurrentPassword's value
                // the third, after CreatePasswordType.RESET.
                val currentPassword = base.binding.enterPasswordEditText.text.toString()
                val oldPassword = base.getCurrentPassword()
                base.navigateToCreatePassword(
                    CreatePasswordType.RESET,
                    currentPassword,
                    oldPassword
                )
            }

            1 -> {
                fragment as FragmentLogin
                ActionGlobalToCountryPrefixPicker().also { action ->
                    fragment.findNavController().navigate(action)
                }
            }

            else -> {
                fragment as FragmentNameAndBirthDateBase
                // Builds an ACTION_APPLICATION_DETAILS_SETTINGS intent whose package URI names
                // this app, and starts it in a new task.
                Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", fragment.requireContext().packageName, null),
                ).also { intent ->
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    fragment.startActivity(intent)
                }
            }
        }
    }
}
