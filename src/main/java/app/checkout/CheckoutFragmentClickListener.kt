/*
 * Runs one of two click actions chosen by mode: 0 opens a GetCoinsDialog over a
 * CheckoutConfirmBottomSheet, wired through CheckoutCoinsCallback; any other mode dismisses a
 * PaymentSuccessTutorialFragment.
 */
package app.checkout

import android.view.View
import com.telraren.checkout.CheckoutConfirmBottomSheet
import com.telraren.checkout.PaymentSuccessTutorialFragment
import com.telraren.checkout.CheckoutCoinsCallback
import com.telraren.events.view.GetCoinsDialog

class CheckoutFragmentClickListener(
    private val fragment: androidx.fragment.app.Fragment,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // The cast throws if mode and the fragment's actual type do not match.
                val f = fragment as CheckoutConfirmBottomSheet
                GetCoinsDialog().apply {
                    callback = CheckoutCoinsCallback(f)
                }.show(f.childFragmentManager, null)
            }
            else -> {
                val f = fragment as PaymentSuccessTutorialFragment
                f.dismiss()
            }
        }
    }
}
