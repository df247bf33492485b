/*
 * Mirrors the create-password toggle for the re-enter field: a lift over its trailing drawable
 * shows or hides both password fields, but no click is forwarded to another view.
 */
package app.auth.navigation

import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import app.ui2.KeyboardUtils
import com.telraren.auth.FragmentCreatePasswordBase

class ReEnterPasswordToggleTouchListener(private val fragment: FragmentCreatePasswordBase) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        var consumed = false
        // Events other than ACTION_UP return false and reach the field's own handling.
        if (event.action == MotionEvent.ACTION_UP) {
            val location = IntArray(2)
            fragment.binding.reEnterPasswordEditText.getLocationOnScreen(location)
            val x = location[0]

            // Left edge of the right padding area in screen pixels: x 30, width 500 and
            // totalPaddingRight 70 give 460, and lifts at rawX 460 or beyond count.
            val drawableStart =
                x + fragment.binding.reEnterPasswordEditText.width - fragment.binding.reEnterPasswordEditText.totalPaddingRight
            if (event.rawX >= drawableStart) {
                // This field's current state decides, and both fields receive the same new
                // transformation.
                if (fragment.binding.reEnterPasswordEditText.transformationMethod is PasswordTransformationMethod) {
                    fragment.binding.reEnterPasswordEditText.transformationMethod = null
                    fragment.binding.createPasswordEditText.transformationMethod = null
                } else {
                    fragment.binding.reEnterPasswordEditText.transformationMethod = PasswordTransformationMethod()
                    fragment.binding.createPasswordEditText.transformationMethod = PasswordTransformationMethod()
                }
                // Only this field's cursor is moved to the end.
                KeyboardUtils.moveCursorToEnd(fragment.binding.reEnterPasswordEditText)
                consumed = true
            }
        }
        return consumed
    }
}
