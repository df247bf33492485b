/*
 * Chooses the view model factory: the lazy owner's own default factory when it supplies one,
 * otherwise the fragment's default factory.
 */
package com.telraren.events.details

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProvider(
    val fragment: Fragment,
    val owner: Lazy<*>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading the lazy value here forces it, and a value that is not a ViewModelStoreOwner
        // throws ClassCastException.
        val storeOwner = owner.value as ViewModelStoreOwner
        val defaultViewModelProviderFactory = (storeOwner as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelProviderFactory
        if (defaultViewModelProviderFactory != null)
            return defaultViewModelProviderFactory
        return fragment.defaultViewModelProviderFactory
    }
}
