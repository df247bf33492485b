package com.telraren.getcoins

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import navargs.ActionFragmentAddEditBillingAddressGetCoinsToFragmentCountryPrefixPickerGetCoins as ActionToBillingAddressEdit
import navargs.FragmentAddEditBillingAddressGetCoinsArgs

class FragmentAddEditBillingAddressGetCoins : FragmentAddEditBillingAddressBase() {
    private val args by navArgs<FragmentAddEditBillingAddressGetCoinsArgs>()

    private val resultKey by lazy { args.resultKey }

    override val billingAddress by lazy { args.billingAddress }

    override fun onDataLoaded() {
        findNavController().navigate(
            ActionToBillingAddressEdit()
        )
    }

    /**
     * Pops back without setting any fragment result, unlike the checkout variant.
     */
    override fun onSuccess() {
        findNavController().popBackStack()
    }
}
