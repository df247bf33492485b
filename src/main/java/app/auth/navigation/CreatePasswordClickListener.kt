/*
 * Routes a click on the create-password screen either back up the navigation stack or to the
 * fragment's continue handler, chosen by the mode fixed at construction.
 */
package app.auth.navigation

import android.view.View
import androidx.navigation.fragment.findNavController
import com.telraren.auth.FragmentCreatePasswordBase

class CreatePasswordClickListener(private val fragment: FragmentCreatePasswordBase, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Mode 0 navigates up; every other value, including negatives, calls onContinueClicked.
        when(mode) {
            0 -> {
                fragment.findNavController().navigateUp()
            }
            else -> {
                fragment.onContinueClicked()
            }
        }
    }
}
