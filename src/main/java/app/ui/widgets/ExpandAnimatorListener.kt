/*
 * Finishes an expand animation on an ExpandableTextView. When the animator ends, it lifts the
 * height limits and restores a WRAP_CONTENT height, then marks the view expanded and no longer
 * animating.
 */
package app.ui.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup
import com.telraren.ui.custom.ExpandableTextView

class ExpandAnimatorListener : AnimatorListenerAdapter {
    private val textView: ExpandableTextView

    constructor(textView: ExpandableTextView) {
        this.textView = textView
    }

    override fun onAnimationEnd(animation: Animator) {
        // Int.MAX_VALUE and 0 leave the height with no upper or lower bound.
        textView.setMaxHeight(Int.MAX_VALUE)
        textView.setMinHeight(0)

        val layoutParams = textView.layoutParams

        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        textView.setLayoutParams(layoutParams)
        textView.isAnimating = false
        textView.isExpanded = true
    }
}
