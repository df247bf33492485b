/*
 * Chooses the factory used to build view models, preferring the owner's default factory and
 * otherwise falling back to the fragment's own.
 */
package com.telraren.getcoins

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class CoinSliderViewModelsDefault5(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = this.owner.value
        // An owner that implements HasDefaultViewModelProviderFactory supplies its own factory,
        // and any other owner falls back to the fragment's default factory.
        return if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory
        else fragment.defaultViewModelProviderFactory
    }
}
