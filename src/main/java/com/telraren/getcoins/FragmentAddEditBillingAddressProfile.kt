package com.telraren.getcoins

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import navargs.ActionFragmentAddEditBillingAddressProfileToFragmentCountryPrefixPickerProfile as ActionToBillingAddressProfileEdit
import navargs.FragmentAddEditBillingAddressProfileArgs

class FragmentAddEditBillingAddressProfile : FragmentAddEditBillingAddressBase() {
    private val args by navArgs<FragmentAddEditBillingAddressProfileArgs>()

    private val resultKey by lazy { args.resultKey }

    override val billingAddress by lazy { args.billingAddress }

    /**
     * Opens the profile edit destination rather than the shared billing address edit.
     */
    override fun onDataLoaded() {
        findNavController().navigate(
            ActionToBillingAddressProfileEdit()
        )
    }

    override fun onSuccess() {
        findNavController().popBackStack()
    }
}
