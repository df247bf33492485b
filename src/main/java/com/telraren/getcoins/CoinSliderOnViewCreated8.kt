/*
 * Handles a fragment result by popping the back stack up to and including buyCoinsFragment,
 * without reading the key or bundle.
 */
package com.telraren.getcoins

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.telraren.R

internal class CoinSliderOnViewCreated8(private val fragment: CoinSliderFragment) : Function2<String, Bundle, Unit> {
    override fun invoke(requestKey: String, result: Bundle) {
        fragment.findNavController().popBackStack(R.id.buyCoinsFragment, true)
    }
}
