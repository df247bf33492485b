/*
 * Turns a tap on the password field's trailing drawable into a show/hide toggle. Only ACTION_UP is
 * inspected; every other event returns false, so the field keeps its normal touch handling.
 */
package app.auth.navigation

import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import com.telraren.auth.FragmentEnterPasswordBase
import app.ui2.KeyboardUtils

class PasswordVisibilityTouchListener(
    val fragment: FragmentEnterPasswordBase,
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            var updated = false
            val location = IntArray(2)
            // The hit zone is the right padding area. With the field's left edge at x=100, width
            // 600 and totalPaddingRight 80, a release at rawX >= 620 toggles.
            fragment.binding.enterPasswordEditText.getLocationOnScreen(location)
            // A touch on the trailing drawable toggles password visibility
            if (event.rawX >= location[0] + fragment.binding.enterPasswordEditText.width - fragment.binding.enterPasswordEditText.totalPaddingRight) {
                val editText = fragment.binding.enterPasswordEditText
                // A null transformation shows plain text; a new PasswordTransformationMethod masks
                // it again.
                editText.transformationMethod = if (editText.transformationMethod is PasswordTransformationMethod) {
                    null
                } else PasswordTransformationMethod()
                updated = true
            }

            if (updated) {
                KeyboardUtils.moveCursorToEnd(fragment.binding.enterPasswordEditText)
            }

            // Returns true, consuming the release, only when it toggled; otherwise the touch
            // passes through.
            return updated
        }
        return false
    }
}
