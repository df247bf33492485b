/*
 * Checkout variant of the billing address add/edit screen. It takes the address and result key
 * from its navigation arguments, and its onDataLoaded navigates with a fixed action.
 */
package com.telraren.getcoins

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import navargs.ActionToBillingAddressEdit
import navargs.FragmentAddEditBillingAddressCheckoutArgs

class FragmentAddEditBillingAddressCheckout : FragmentAddEditBillingAddressBase() {
    private val args by navArgs<FragmentAddEditBillingAddressCheckoutArgs>()

    private val resultKey by lazy { args.resultKey }

    override val billingAddress by lazy { args.billingAddress }

    override fun onDataLoaded() {
        findNavController().navigate(
            ActionToBillingAddressEdit()
        )
    }

    override fun onSuccess() {
        // The result key also serves as the bundle key, so the listener reads true under the same
        // name it registered.
        setFragmentResult(resultKey, bundleOf(resultKey to true))
        findNavController().popBackStack()
    }
}
