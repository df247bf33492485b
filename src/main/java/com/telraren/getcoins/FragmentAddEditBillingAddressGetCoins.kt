package com.telraren.getcoins

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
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
     * Like the checkout variant, tells the card picker (listening under the result key) that the
     * address was saved, so adding the card resumes.
     */
    override fun onSuccess() {
        setFragmentResult(resultKey, bundleOf(resultKey to true))
        findNavController().popBackStack()
    }
}
