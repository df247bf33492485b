package com.telraren.events.details

import androidx.lifecycle.ViewModelStore
import viewmodel.ViewModelStores

/**
 * Holds the owner as Lazy, so constructing this never resolves the owner.
 */
class ViewModelStoreProvider(
    val owner: Lazy<*>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ViewModelStores.viewModelStoreOf(owner, "owner.viewModelStore")
    }
}
