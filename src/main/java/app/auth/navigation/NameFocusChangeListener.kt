/*
 * Checks the name field when it loses focus and swaps its background to a normal or error-bordered
 * drawable, using the fragment's own validity check, resources and activity theme.
 */
package app.auth.navigation

import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.telraren.R
import com.telraren.auth.FragmentNameAndBirthDateBase

class NameFocusChangeListener(private val fragment: FragmentNameAndBirthDateBase) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Nothing happens on gaining focus, so an error border stays until the field is left again
        // holding a valid name.
        if (!hasFocus) {
            val nameEditText = fragment.binding.nameEditText
            val backgroundRes =
                if (fragment.isNameValid(fragment.binding.nameEditText.text.toString())) R.drawable.round_dark_primary50_background
                else R.drawable.round_dark_primary50_error_bordered_background
            nameEditText.background = ResourcesCompat.getDrawable(fragment.resources, backgroundRes, fragment.requireActivity().theme)
        }
    }
}
