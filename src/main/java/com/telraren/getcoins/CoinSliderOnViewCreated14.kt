/*
 * Pops the back stack back to myCoinsFragment and leaves that destination on top, because
 * inclusive is false.
 */
package com.telraren.getcoins

import androidx.navigation.fragment.findNavController
import com.telraren.R

internal class CoinSliderOnViewCreated14(private val fragment: CoinSliderFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.findNavController().popBackStack(R.id.myCoinsFragment, false)
    }
}
