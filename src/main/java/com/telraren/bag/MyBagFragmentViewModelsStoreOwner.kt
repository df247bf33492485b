/*
 * Turns the fragment supplier into a ViewModelStoreOwner supplier by invoking it, since a Fragment
 * is a ViewModelStoreOwner.
 */
package com.telraren.bag

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class MyBagFragmentViewModelsStoreOwner(
    private val owner: MyBagFragmentViewModelsOwner
) : Function0<ViewModelStoreOwner> {
    
    override fun invoke(): ViewModelStoreOwner {
        return owner()
    }
}
