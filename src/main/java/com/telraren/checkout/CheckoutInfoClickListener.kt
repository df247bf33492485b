package com.telraren.checkout

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.telraren.R

/**
 * The payment info button of the checkout sheet: opens the checkout terms, which explain paying in
 * full or in rates. The sheet lives inside the checkout tickets screen, whose action it uses.
 */
class CheckoutInfoClickListener(private val sheet: CheckoutConfirmBottomSheet) : View.OnClickListener {
    override fun onClick(view: View) {
        sheet.findNavController().navigate(ActionOnlyNavDirections(R.id.action_checkoutTicketsFragment_to_checkoutTermsFragment))
    }
}
