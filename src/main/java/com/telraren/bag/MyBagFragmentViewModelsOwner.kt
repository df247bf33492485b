/*
 * Returns the wrapped fragment unchanged so it can be supplied as a view-model store owner.
 */
package com.telraren.bag

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

class MyBagFragmentViewModelsOwner(private val fragment: Fragment) : Function0<Fragment> {
    
    override fun invoke(): Fragment {
        return fragment
    }
}
