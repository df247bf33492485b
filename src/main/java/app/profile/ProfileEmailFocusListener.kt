/*
 * When the email field loses focus, sends a confirmation mail for a well-formed address or gives
 * the field the error border otherwise.
 */
package app.profile

import android.util.Patterns
import android.view.View
import androidx.core.content.ContextCompat
import com.telraren.R
import com.telraren.db.entity.User
import com.telraren.ui.profile.fragments.ProfileEditFragment

class ProfileEmailFocusListener(private val fragment: ProfileEditFragment, private val user: User): View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val email = fragment.binding.emailEditText.text.toString().trim()
        if (!hasFocus) {
            if (email.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                // Skips sending only when the address is unchanged and already verified; a
                // verified user who retypes the same address triggers nothing, while any new
                // address does.
                if (!user.emailVerified || email != user.email) {
                    fragment.sendEmailConfirmationMail(email)
                }
            } else {
                fragment.binding.emailEditText.background =  ContextCompat.getDrawable(fragment.requireContext(), R.drawable.round_dark_primary50_error_bordered_background)
            }
        }
    }
}
