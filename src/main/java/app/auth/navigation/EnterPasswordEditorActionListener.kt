/*
 * Makes the keyboard's Go action on the password field act like the continue button by calling the
 * fragment's onContinueClicked.
 */
package app.auth.navigation

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.telraren.auth.FragmentEnterPasswordBase

class EnterPasswordEditorActionListener(
    val fragment: FragmentEnterPasswordBase,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Returning false for any other action leaves it to the TextView's default handling.
        return if (actionId == EditorInfo.IME_ACTION_GO) {
            fragment.onContinueClicked()
            true
        } else {
            false
        }
    }
}
