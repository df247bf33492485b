/*
 * Profile variant of the billing address add/edit screen, set up from its own navigation
 * arguments. Its onDataLoaded navigates with the profile's fixed action, and on success it reports
 * back and leaves.
 */
package com.telraren.getcoins

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import navargs.ActionFragmentAddEditBillingAddressProfileToFragmentCountryPrefixPickerProfile as ActionToBillingAddressProfileEdit
import navargs.FragmentAddEditBillingAddressProfileArgs

class FragmentAddEditBillingAddressProfile : FragmentAddEditBillingAddressBase() {
    private val args by navArgs<FragmentAddEditBillingAddressProfileArgs>()

    private val resultKey by lazy { args.resultKey }

    override val billingAddress by lazy { args.billingAddress }

    override fun onDataLoaded() {
        findNavController().navigate(
            ActionToBillingAddressProfileEdit()
        )
    }

    override fun onSuccess() {
        // Posts true under the result key, used as both the request key and the bundle key, then
        // pops this screen off the back stack.
        setFragmentResult(resultKey, bundleOf(resultKey to true))
        findNavController().popBackStack()
    }
}
