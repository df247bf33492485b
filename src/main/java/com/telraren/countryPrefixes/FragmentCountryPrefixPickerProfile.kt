/*
 * Supplies the base picker with a result key, read lazily from this destination's navigation
 * arguments, and inherits everything else.
 */
package com.telraren.countryPrefixes

import androidx.navigation.fragment.navArgs
import app.countryprefix.FragmentCountryPrefixPickerProfileArgs as CountryPrefixPickerProfileArgs

class FragmentCountryPrefixPickerProfile : FragmentCountryPrefixPickerBase() {

    private val navArgs: CountryPrefixPickerProfileArgs by navArgs()
    override val resultKey: String by lazy { navArgs.resultKey }

}
