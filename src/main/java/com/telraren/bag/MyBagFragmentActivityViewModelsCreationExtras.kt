/*
 * Returns, on each call, the hosting activity's default view-model creation extras;
 * requireActivity throws if the fragment is detached.
 */
package com.telraren.bag

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class MyBagFragmentActivityViewModelsCreationExtras(private val fragment: Fragment) : 
    Function0<CreationExtras> {
    
    override fun invoke(): CreationExtras {
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
