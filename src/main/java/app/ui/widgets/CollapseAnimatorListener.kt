/*
 * Finishes a collapse animation on an ExpandableTextView. When the animator ends, it clears the
 * animating flag, marks the view collapsed and limits it to collapsedMaxLines.
 */
package app.ui.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup
import com.telraren.ui.custom.ExpandableTextView

class CollapseAnimatorListener : AnimatorListenerAdapter {
    private val textView: ExpandableTextView

    constructor(textView: ExpandableTextView) {
        this.textView = textView
    }

    override fun onAnimationEnd(animation: Animator) {
        textView.isAnimating = false
        textView.isExpanded = false
        textView.setMaxLines(textView.collapsedMaxLines)

        val layoutParams = textView.layoutParams

        // Setting the height to WRAP_CONTENT lets the view measure itself to the collapsed line
        // limit.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        textView.setLayoutParams(layoutParams)
    }
}
