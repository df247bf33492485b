/*
 * Handles a checkout tap: it builds a CheckoutAction and runs it at once for a logged-in user, or
 * else defers it until the login flow returns a result.
 */
package com.telraren.events.details

import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.telraren.R
import com.telraren.datasource.SecurePrefsDataSource

class CheckoutClickListener(
    private val checkoutBtn: View,
    private val checkoutBtnLoading: View,
    private val fragment: EventDetailsFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(fragment) {
            val continueAction = CheckoutAction(checkoutBtn, checkoutBtnLoading, this)

            if (SecurePrefsDataSource.isLoggedIn)
                continueAction()
            else {
                // The listener is registered before navigating, so a result sent back under this
                // key reaches the deferred action.
                setFragmentResultListener("REQUEST_USER_LOGIN", GoToCheckoutLoginListener(continueAction))
                findNavController().navigate(R.id.action_eventDetailsFragment_to_login_nav)
            }
        }
    }
}
