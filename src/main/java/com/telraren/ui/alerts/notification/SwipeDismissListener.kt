/*
 * Turns horizontal drags on a SneakerView into swipe-to-dismiss. DOWN starts a velocity tracker,
 * and MOVE decides whether the gesture is a swipe and makes the view follow the finger. UP then
 * dismisses, springs the view back, or does nothing if no swipe began. A dismissal slides and
 * fades the view, then shrinks its height, and DismissAnimatorListener reports onDismiss. Gesture
 * fields are reset after UP or CANCEL, and a null velocityTracker means no DOWN has arrived since
 * that reset.
 */
package com.telraren.ui.alerts.notification

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import app.ui.animation.SneakerView
import kotlin.math.abs

class SwipeDismissListener(
    val view: SneakerView,
    val callback: SwipeCallback
) : View.OnTouchListener {
    private var downX = 0f
    private var downY = 0f
    private var isSwiping = false
    private var velocityTracker: VelocityTracker? = null
    private var deltaX = 0f
    /**
     * Starts at 1 and is read from the view on any event where it is below 2, so an unmeasured
     * width of 0 is retried on the next event.
     */
    private var viewWidth = 1

    private val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop
    private var swipeSlopOffset = 0
    /**
     * Sixteen times the platform minimum, so only fast flicks count as flings.
     */
    private val minFlingVelocity =
        16 * ViewConfiguration.get(view.context).scaledMinimumFlingVelocity
    private val maxFlingVelocity = ViewConfiguration.get(view.context).scaledMaximumFlingVelocity
    private val animationDuration = 500L

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Shifts the event by the stored swipe offset, which is zero after each reset, so its
        // coordinates match the translated view.
        event.offsetLocation(deltaX, 0f)
        if (viewWidth < 2) {
            viewWidth = this.view.width
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                callback.onSwipeStart()
                velocityTracker = VelocityTracker.obtain()
                velocityTracker?.addMovement(event)
                // Returning false lets the view's own touch handling see the press as well.
                return false
            }

            MotionEvent.ACTION_CANCEL -> {
                if (velocityTracker == null) {
                    return false
                }
                // Springs the view back; the shared reset below then clears the recycled tracker.
                view.animate().translationX(0f).alpha(1f).setDuration(animationDuration)
                    .setListener(null)
                velocityTracker?.recycle()
            }

            MotionEvent.ACTION_UP -> {
                if (velocityTracker == null) {
                    return false //means not swipping
                }
                deltaX = event.rawX - downX
                velocityTracker?.addMovement(event)
                // Units of 1000 give velocities in pixels per second.
                velocityTracker?.computeCurrentVelocity(1000)
                val velocityX = velocityTracker?.xVelocity ?: 0f
                val absVelocityX = abs(velocityX)
                val absVelocityY = abs(velocityTracker?.yVelocity ?: 0f)

                var dismiss = false
                var dismissRight = false
                // The distance rule comes first. With viewWidth 300 the threshold is 150 by
                // integer division, so deltaX 160 dismisses right and -160 dismisses left. It
                // applies only once MOVE has marked a swipe.
                if (abs(deltaX) > viewWidth / 2 && isSwiping) {
                    dismiss = true
                    dismissRight = deltaX > 0
                } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity && absVelocityY < absVelocityX && absVelocityY < absVelocityX && isSwiping) {
                    // A fling dismisses only if its direction matches the drag direction; a
                    // leftward flick after a rightward drag springs back instead.
                    val dismissVelocity = velocityX < 0 == deltaX < 0
                    dismiss = dismissVelocity
                    dismissRight = velocityTracker?.xVelocity?:0f > 0
                }
                if (dismiss) {
                    this.view.animate().translationX(
                        (if (dismissRight) viewWidth else -viewWidth).toFloat()
                    )
                        .alpha(0f).setDuration(animationDuration)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // collapse the view's height before reporting the dismissal
                                val layoutParams = view.layoutParams
                                val originalHeight = view.height
                                // Collapses to 1 rather than 0 pixels; the listener then puts the
                                // original height back after reporting.
                                val animator = ValueAnimator.ofInt(originalHeight, 1)
                                    .setDuration(animationDuration)
                                animator.addListener(
                                    DismissAnimatorListener(this@SwipeDismissListener, layoutParams, originalHeight)
                                )
                                animator.addUpdateListener { update ->
                                    layoutParams.height = update.animatedValue as Int
                                    view.layoutParams = layoutParams
                                }
                                animator.start()
                            }
                        })
                } else if (this.isSwiping) {
                    this.view.animate().translationX(0f).alpha(1f)
                        .setDuration(animationDuration)
                        .setListener(null)
                }
                velocityTracker?.recycle()
            }

            MotionEvent.ACTION_MOVE -> {
                if (velocityTracker == null) {
                    return false
                }
                velocityTracker?.addMovement(event)
                val deltaX = event.rawX - downX
                val deltaY = event.rawY - downY
                // Swipe test: with touchSlop 8, deltaX 20 and deltaY 5 qualifies because 5 < 20/2,
                // while deltaY 12 would not.
                if (abs(deltaX) > touchSlop && abs(deltaY) < abs(deltaX) / 2) {
                    isSwiping = true
                    // Subtracting the slop from the translation keeps the view from jumping by the
                    // slop distance when the swipe begins.
                    swipeSlopOffset = if (deltaX > 0) touchSlop else -touchSlop
                    // Stops the parent from taking over the gesture.
                    this.view.parent.requestDisallowInterceptTouchEvent(true)
                    // A copy of the event turned into CANCEL makes the view drop its pressed
                    // state, so the release is not handled as a click.
                    val cancelEvent = MotionEvent.obtain(event)
                    cancelEvent.action =
                        MotionEvent.ACTION_CANCEL or (event.actionIndex shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    this.view.onTouchEvent(cancelEvent)
                    cancelEvent.recycle()
                }

                return if (isSwiping) {
                    this.deltaX = deltaX
                    this.view.translationX = deltaX - swipeSlopOffset
                    true
                } else {
                    false
                }
            }

            else -> return false
        }
        // Reached only after CANCEL or UP; clears all gesture state so the next DOWN starts fresh.
        velocityTracker = null
        deltaX = 0f
        downX = 0f
        downY = 0f
        isSwiping = false
        return false
    }

    interface SwipeCallback {
        fun onSwipeStart()
        fun onDismiss()
    }
}
