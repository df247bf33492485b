/*
 * Supplies the ViewModelStore of the lazily resolved owner; reading value resolves the lazy owner
 * first if needed.
 */
package com.telraren.getcoins

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class CoinSliderViewModelsDefault3(private val owner: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
