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
        val netAmount = sheet.checkoutViewModel.totalPrice.value?.netAmount() ?: 0.0
        // Nothing left to pay with money: settle the tickets with coins only
        if (netAmount == 0.0) {
            val tickets = sheet.bagViewModel.tickets()
            sheet.payWithCoins(coinsDiscount, tickets.toList())
            return
        }
        with(sheet) {
            val binding = this@with.binding
            // Dim the button and show the spinner while the used-coins request is pending.
            binding.nextButton.animate().alpha(0.5f)
            binding.nextButtonLoading.visibility = View.VISIBLE
            val flow = checkoutViewModel.sendUsedCoinsBlock(coinsDiscount)
            // The flow block runs on the view model's context and only while observed; results go
            // to PayTicketsResultHandler during the view's lifetime.
            liveData(
                context = checkoutViewModel.viewModelScope.coroutineContext,
                block = flow
            ).observe(
                viewLifecycleOwner,
                PayTicketsResultHandler(this)
            )
        }
    }
}
