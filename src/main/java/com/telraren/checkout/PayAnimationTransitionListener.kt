/*
 * Moves the checkout pay animation along the motion layout's states, acting only when
 * onTransitionChange reports progress 1f for a given end state. Reaching pay_complete either
 * charges the card (swipe path) or schedules the fragment's startPOSAnimation. pay_complete_pos
 * starts the ripple and pay_complete_pos_card stops it. pay_complete_pos_card_down hides the card
 * image and hands the grouped tickets to setReceipts.
 */
package com.telraren.checkout

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.telraren.R
import com.telraren.extensions.groupTickets

class PayAnimationTransitionListener(
    private val imageView: ImageView,
    private val fragment: CheckoutPaymentFragment,
    private val loading: Boolean,
) : MotionLayout.TransitionListener {
    override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
    }

    override fun onTransitionChange(motionLayout: MotionLayout, startId: Int, endId: Int, progress: Float) {
        // With loading true the card has only been swiped, so payNow runs now, without button
        // loading, behind loadingView; on success the next stage is posted after 500 ms, and a
        // failure is handled inside payNow.
        if (endId == R.id.pay_complete && progress == 1f) {
            if (loading) {
                fragment.binding.loadingView.visibility = View.VISIBLE
                fragment.payNow(false) {
                    fragment.binding.loadingView.visibility = View.GONE
                    fragment.binding.mlCheckout.root.postDelayed(
                        fragment.startPOSAnimation,
                        500
                    )
                }
            } else {
                fragment.binding.mlCheckout.root.postDelayed(
                    fragment.startPOSAnimation,
                    500
                )
            }
        } else if (endId == R.id.pay_complete_pos && progress == 1f) {
            with(fragment.binding.mlCheckout.rippleBackground) {
                // The isRunning check keeps the ripple from restarting if progress 1f is reported
                // more than once.
                if (isRunning.not()) {
                    for (rippleView in rippleViews) {
                        rippleView.visibility = View.VISIBLE
                    }
                    animatorSet?.start()
                    isRunning = true
                }
            }
        } else if (endId == R.id.pay_complete_pos_card && progress == 1f) {
            with(fragment.binding.mlCheckout.rippleBackground) {
                if (isRunning) {
                    animatorSet?.end()
                    isRunning = false
                }
            }
        } else if (endId == R.id.pay_complete_pos_card_down && progress == 1f) {
            // Hides the dragged card; setReceipts starts the receipts animator chain, and the
            // blocking overlay is removed so the screen takes input again.
            imageView.alpha = 0f
            with(fragment) {
                setReceipts(viewModel.currentTickets.groupTickets())
                binding.paymentAnimationBlockActionsView.visibility = View.GONE
            }
        }
    }

    override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {
        // Each new transition starts with the card image fully visible again, undoing the alpha 0
        // set at the final stage.
        imageView.alpha = 1f
    }

    override fun onTransitionTrigger(motionLayout: MotionLayout, triggerId: Int, positive: Boolean, progress: Float) {
    }

}
