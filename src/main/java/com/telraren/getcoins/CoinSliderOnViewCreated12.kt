/*
 * Pops the back stack down to the navigation graph's start destination, keeping that start
 * destination itself on the stack.
 */
package com.telraren.getcoins

import androidx.navigation.fragment.findNavController

internal class CoinSliderOnViewCreated12(private val fragment: CoinSliderFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.findNavController().popBackStack(fragment.findNavController().graph.startDestinationId, false)
    }
}
