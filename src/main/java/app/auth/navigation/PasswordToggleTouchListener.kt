/*
 * Turns a tap on the trailing drawable of the create-password field into a show/hide toggle
 * applied to both password fields together, then forwards a click to the given target view.
 */
package app.auth.navigation

import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import app.ui2.KeyboardUtils
import com.telraren.auth.FragmentCreatePasswordBase

class PasswordToggleTouchListener(private val fragment: FragmentCreatePasswordBase, private val targetView: View) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        var consumed = false
        // Only the finger lift is checked; every other event of the gesture returns false and goes
        // on to the field's normal touch handling.
        if (event.action == MotionEvent.ACTION_UP) {
            val location = IntArray(2)
            fragment.binding.createPasswordEditText.getLocationOnScreen(location)
            val x = location[0]

            // Screen x where the right padding area, holding the end drawable, begins: a field at
            // x 40 with width 600 and totalPaddingRight 80 gives 560, so a lift at rawX 560 or
            // more toggles.
            val drawableStart = x + fragment.binding.createPasswordEditText.width - fragment.binding.createPasswordEditText.totalPaddingRight
            if (event.rawX >= drawableStart) {
                // The first field's state decides the new state and both fields are set to it, so
                // they end up in step even if they differed.
                if (fragment.binding.createPasswordEditText.transformationMethod is PasswordTransformationMethod) {
                    fragment.binding.createPasswordEditText.transformationMethod = null
                    fragment.binding.reEnterPasswordEditText.transformationMethod = null
                } else {
                    fragment.binding.createPasswordEditText.transformationMethod = PasswordTransformationMethod()
                    fragment.binding.reEnterPasswordEditText.transformationMethod = PasswordTransformationMethod()
                }
                KeyboardUtils.moveCursorToEnd(fragment.binding.createPasswordEditText)
                // The touch is consumed, so a click is raised on the target view explicitly.
                targetView.performClick()
                consumed = true
            }
        }
        return consumed
    }
}
