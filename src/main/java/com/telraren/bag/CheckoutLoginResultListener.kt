/*
 * After a successful login, refetches the user's bag and runs the callback when that fetch reports
 * success, through CheckoutSuccessObserver.
 */
package com.telraren.bag

import android.os.Bundle
import androidx.lifecycle.Observer

internal class CheckoutLoginResultListener(
    private val fragment: MyBagFragment,
    private val callback: () -> Unit
) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) {
        if (requestKey == "REQUEST_USER_LOGIN" && result.getBoolean("RESULT_USER_LOGIN_SUCCESS")) {
            // The observation is bound to the view lifecycle owner, so it ends when the fragment's
            // view is destroyed.
            fragment.viewModel.fetchUserBag().observe(
                fragment.viewLifecycleOwner,
                Observer(CheckoutSuccessObserver(callback))
            )
        }
    }
}
