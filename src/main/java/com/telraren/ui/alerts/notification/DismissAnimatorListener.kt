/*
 * Finishes a swipe dismissal once the height-collapse animation ends. It reports the dismissal
 * through the owner's callback, then restores alpha, translation and the original height so the
 * view can be shown again.
 */
package com.telraren.ui.alerts.notification

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup

class DismissAnimatorListener(
    private val owner: SwipeDismissListener,
    private val layoutParams: ViewGroup.LayoutParams,
    private val originalHeight: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        owner.apply {
            callback.onDismiss()
            view.alpha = 1f
            view.translationX = 0f
            layoutParams.height = originalHeight
            view.layoutParams = layoutParams
        }
    }
}
