/*
 * Handles two payment-screen buttons chosen by kind: 0 moves the pager on or finishes payment on
 * the last page, and any other value dismisses the success tutorial.
 */
package com.telraren.checkout

import android.view.View
import androidx.fragment.app.Fragment

class PaymentClickListener(private val fragment: Fragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val self = fragment as CheckoutPaymentFragment
                with(self.binding.content) {
                    val adapterCount = self.pagesAdapter.itemCount
                    // With 3 pages, payment finishes only at index 2; at index 0 or 1, showPage is
                    // called instead.
                    if (viewPager.currentItem == (adapterCount - 1)) {
                        self.viewModel.finishPayment()
                    } else {
                        self.showPage(anim = true, onReady = {
                            self.mustDismissAction = null
                        })
                    }
                }
            }
            else -> {
                val self = fragment as PaymentSuccessTutorialFragment
                self.dismiss()
            }
        }
    }
}
