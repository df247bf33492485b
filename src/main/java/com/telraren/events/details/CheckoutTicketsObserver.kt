/*
 * Finishes the checkout that CheckoutAction starts, and both branches restore full opacity and
 * hide the progress view. A non-empty bag is logged and passed with the user's coins to checkout
 * navigation, while an empty bag shows a generic error dialog.
 */
package com.telraren.events.details

import android.view.View
import androidx.navigation.fragment.findNavController
import com.telraren.events.model.EventTicket
import com.telraren.extensions.showGenericErrorDialog
import app.nav.CheckoutNavigationAction

internal class CheckoutTicketsObserver(
    private val contentView: View,
    private val progressView: View,
    private val fragment: EventDetailsFragment,
) : (List<EventTicket>) -> Unit {

    override fun invoke(bagTickets: List<EventTicket>) {
        if (bagTickets.isNotEmpty()) {
            contentView.animate().alpha(1f)
            progressView.visibility = View.GONE
            // Coins fall back to 0 when no event has been loaded into the LiveData yet.
            val userCoins = fragment.viewModel.eventLiveData.value?.userCoins ?: 0
            fragment.viewModel.analyticsLogger.logBagTickets(bagTickets)
            val action = CheckoutNavigationAction(bagTickets.toTypedArray(), userCoins)
            fragment.findNavController().navigate(action)
        } else {
            contentView.animate().alpha(1f)
            progressView.visibility = View.GONE
            fragment.showGenericErrorDialog(null)
        }
    }
}
