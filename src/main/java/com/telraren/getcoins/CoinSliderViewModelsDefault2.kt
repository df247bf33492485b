/*
 * Resolves the store owner by invoking the fragment producer, so the owner is the fragment itself.
 */
package com.telraren.getcoins

import androidx.lifecycle.ViewModelStoreOwner

internal class CoinSliderViewModelsDefault2(private val owner: CoinSliderViewModelsDefault1) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = owner()
}
