/*
 * Lazily resolves the creation extras for building a view model from whatever owner the lazy value
 * yields.
 */
package com.telraren.events.details

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    val owner: Lazy<*>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val storeOwner = owner.value as ViewModelStoreOwner
        val hasDefaultCreationExtras = (storeOwner as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras
        // Owners with no default extras, or that do not implement the factory interface, fall back
        // to CreationExtras.Empty.
        if (hasDefaultCreationExtras != null)
            return hasDefaultCreationExtras
        return CreationExtras.Empty
    }
}
