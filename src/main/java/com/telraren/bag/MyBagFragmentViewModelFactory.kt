/*
 * Builds a new MyBagViewModel factory with fixed constructor arguments each time it is invoked.
 */
package com.telraren.bag

import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

internal class MyBagFragmentViewModelFactory : Function0<ViewModelProvider.Factory> {
    
    override fun invoke(): ViewModelProvider.Factory {
        return MyBagViewModel.Companion.Factory(false, 0)
    }
}
