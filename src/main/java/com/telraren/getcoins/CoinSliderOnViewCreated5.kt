/*
 * Pops the back stack up to and including getCoinBottomSheetDialogFragment, which removes that
 * sheet and anything above it.
 */
package com.telraren.getcoins

import androidx.navigation.fragment.findNavController
import com.telraren.R

internal class CoinSliderOnViewCreated5(private val fragment: CoinSliderFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.findNavController().popBackStack(R.id.getCoinBottomSheetDialogFragment, true)
    }
}
