package app.auth.navigation

import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import app.ui2.KeyboardUtils
import com.telraren.auth.FragmentCreatePasswordBase

class PasswordToggleTouchListener(private val fragment: FragmentCreatePasswordBase, private val targetView: View) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        var consumed = false
        // Only finger-up is examined. Down and move events return false, so the field still
        // handles them normally.
        if (event.action == MotionEvent.ACTION_UP) {
            val location = IntArray(2)
            fragment.binding2.createPasswordEditText.getLocationOnScreen(location)
            val x = location[0]

            // Left edge of the right padding area, which holds the end drawable. Example: x 100,
            // width 600, totalPaddingRight 80 gives 620.
            val drawableStart = x + fragment.binding2.createPasswordEditText.width - fragment.binding2.createPasswordEditText.totalPaddingRight
            if (event.rawX >= drawableStart) {
                // Both fields switch together based on this field's state, so they never show
                // different modes.
                if (fragment.binding2.createPasswordEditText.transformationMethod is PasswordTransformationMethod) {
                    fragment.binding2.createPasswordEditText.transformationMethod = null
                    fragment.binding2.reEnterPasswordEditText.transformationMethod = null
                } else {
                    fragment.binding2.createPasswordEditText.transformationMethod = PasswordTransformationMethod()
                    fragment.binding2.reEnterPasswordEditText.transformationMethod = PasswordTransformationMethod()
                }
                KeyboardUtils.moveCursorToEnd(fragment.binding2.createPasswordEditText)
                // Because this touch is consumed, the click is raised on targetView explicitly.
                targetView.performClick()
                consumed = true
            }
        }
        return consumed
    }
}
