package com.telraren.ui.alerts.notification

/**
 * Removes the banner once the user has swiped it away. The removal is not animated again, since
 * the swipe already slid it out.
 */
class SneakerDismissCallback(
    private val sneaker: Sneaker
) : SwipeDismissListener.SwipeCallback {

    override fun onSwipeStart() {
    }

    override fun onDismiss() {
        sneaker.dismissLayout(sneaker.sneakerView, false)
    }
}
