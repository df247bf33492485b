/*
 * Routes clicks on checkout screens to one of three actions chosen by kind. Kind 0 checks ticket
 * availability before confirming, kind 1 switches the price choice to paying in rates, and any
 * other value leaves the terms screen.
 */
package com.telraren.checkout

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.checkout.CheckoutMultiObserver

class CheckoutClickListener(private val fragment: Fragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // Kinds 0 and 1 need the fragment to be a CheckoutConfirmBottomSheet; any other
                // fragment makes this cast throw ClassCastException.
                val self = fragment as CheckoutConfirmBottomSheet
                val onAvailable = { CheckoutConfirmBottomSheet.handleCheckoutConfirmation(self) }
                val bagViewModel = self.myBagViewModel
                // Confirmation runs only through onAvailable, which goes to the handler that
                // observes the availability result during the view's lifetime.
                bagViewModel.checkTicketsAvailability().observe(
                    self.viewLifecycleOwner,
                    CheckoutMultiObserver(3, CheckTicketsAvailabilityHandler(self, onAvailable))
                )
            }
            1 -> {
                val self = fragment as CheckoutConfirmBottomSheet
                self.binding.fullPriceCheckbox.isChecked = false
                self.binding.inRatesCheckbox.isChecked = true
            }
            else -> {
                val self = fragment as CheckoutTermsFragment
                self.findNavController().popBackStack()
            }
        }
    }
}
