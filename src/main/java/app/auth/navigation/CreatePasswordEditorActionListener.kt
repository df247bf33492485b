/*
 * Lets the keyboard's Go action submit the create-password form through the fragment's continue
 * handler.
 */
package app.auth.navigation

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.telraren.auth.FragmentCreatePasswordBase

class CreatePasswordEditorActionListener(private val fragment: FragmentCreatePasswordBase) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning true only for IME_ACTION_GO marks that action handled; false leaves any other
        // action to the default behaviour.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            fragment.onContinueClicked()
            return true
        } else {
            return false
        }
    }
}
