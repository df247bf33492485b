/*
 * Reads the view-model store from the lazily resolved owner, which is resolved on the first call
 * and reused afterwards.
 */
package com.telraren.bag

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class MyBagFragmentViewModelsStore(
    private val owner: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    
    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}
