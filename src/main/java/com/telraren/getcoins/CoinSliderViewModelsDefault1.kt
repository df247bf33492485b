/*
 * Returns the wrapped fragment so that it serves as the ViewModel store owner producer.
 */
package com.telraren.getcoins

import androidx.fragment.app.Fragment

internal class CoinSliderViewModelsDefault1(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
