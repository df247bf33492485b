/*
 * Supplies the base picker with a result key, read lazily from this destination's navigation
 * arguments, and inherits everything else.
 */
package com.telraren.countryPrefixes

import androidx.navigation.fragment.navArgs
import app.countryprefix.FragmentCountryPrefixPickerCheckoutArgs as CountryPrefixPickerCheckoutArgs

class FragmentCountryPrefixPickerCheckout : FragmentCountryPrefixPickerBase() {

    private val navArgs: CountryPrefixPickerCheckoutArgs by navArgs()
    override val resultKey: String by lazy { navArgs.resultKey }

}
