/*
 * Logs the bag's tickets for checkout analytics, then opens checkout with those tickets as an
 * array plus the user's coins.
 */
package com.telraren.bag

import androidx.navigation.fragment.findNavController
import app.nav.CheckoutNavigationAction

internal class CheckoutAction(
    private val fragment: MyBagFragment,
) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            // getAllTickets is called once for logging and again for navigation, so both reads
            // must agree.
            viewModel.analyticsLogger.logCheckoutTickets(viewModel.getAllTickets().toList())
            this.findNavController().navigate(
                CheckoutNavigationAction(viewModel.getAllTickets().toTypedArray(), viewModel.userCoins)
            )
        }
    }
}
