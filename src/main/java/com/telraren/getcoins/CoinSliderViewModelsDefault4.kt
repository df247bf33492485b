/*
 * Provides creation extras for view model construction, taken from the lazily resolved owner when
 * it offers defaults.
 */
package com.telraren.getcoins

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CoinSliderViewModelsDefault4(private val owner: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val owner = this.owner.value
        // Owners without a default factory get CreationExtras.Empty, so view models are then
        // created without any default extras.
        return if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
        else CreationExtras.Empty
    }
}
