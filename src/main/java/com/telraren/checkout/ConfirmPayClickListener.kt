package com.telraren.checkout

import android.view.View
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

class ConfirmPayClickListener(private val sheet: CheckoutConfirmBottomSheet) : View.OnClickListener {

    override fun onClick(view: View?) {
        val totalPrice = sheet.checkoutViewModel.totalPrice.value
        // A missing total counts as zero coins and a 0.0 net amount, which takes the coins-only
        // path.
        val coinsDiscount = totalPrice?.coinsDiscount ?: 0
        val netAmount = sheet.checkoutViewModel.totalPrice.value?.netAmount ?: 0.0
        // Nothing left to pay with money: settle the tickets with coins only
        if (netAmount == 0.0) {
            val tickets = sheet.myBagViewModel.getAllTickets()
            sheet.payWithCoins(coinsDiscount, tickets.toList())
            return
        }
        with(sheet) {
            val binding = this@with.binding
            // Dim the button and show the spinner while the used-coins request is pending.
            binding.nextButton.animate().alpha(0.5f)
            binding.nextButtonLoading.visibility = View.VISIBLE
            val flow = checkoutViewModel.sendUsedCoins(coinsDiscount)
            // The request runs only while observed; its result goes to PayTicketsHandler during
            // the view's lifetime.
            flow.observe(
                viewLifecycleOwner,
                PayTicketsHandler(this)::invoke
            )
        }
    }
}
