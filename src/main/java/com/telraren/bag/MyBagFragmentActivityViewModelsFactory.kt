/*
 * Returns, on each call, the hosting activity's default view-model factory; requireActivity throws
 * if the fragment is not attached to an activity.
 */
package com.telraren.bag

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class MyBagFragmentActivityViewModelsFactory(private val fragment: Fragment) : 
    Function0<ViewModelProvider.Factory> {
    
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
