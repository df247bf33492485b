/*
 * Resolves creation extras from a lazily supplied store owner, falling back to empty extras when
 * that owner exposes no default factory.
 */
package com.telraren.bag

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class MyBagFragmentViewModelsCreationExtras(
    private val viewModelLazy: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    
    override fun invoke(): CreationExtras {
        // Reading the lazy value resolves the owner on the first call and reuses it afterwards.
        val defaultViewModelOwner = viewModelLazy.value
        return if (defaultViewModelOwner is HasDefaultViewModelProviderFactory) {
            defaultViewModelOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
