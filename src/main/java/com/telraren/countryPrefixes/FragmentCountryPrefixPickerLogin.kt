/*
 * Supplies the base picker with a result key from this destination's navigation arguments and also
 * hides the host's bottom navigation.
 */
package com.telraren.countryPrefixes

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import app.countryprefix.FragmentCountryPrefixPickerLoginArgs as CountryPrefixPickerLoginArgs
import com.telraren.ui.activities.MainActivity

class FragmentCountryPrefixPickerLogin : FragmentCountryPrefixPickerBase() {

    private val navArgs: CountryPrefixPickerLoginArgs by navArgs()
    override val resultKey: String by lazy { navArgs.resultKey }

    /**
     * The base view setup runs first, and only then is the bottom navigation hidden; under a host
     * other than MainActivity the safe cast gives null and nothing is hidden.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.setBottomNavigationVisible(false)
    }

}
