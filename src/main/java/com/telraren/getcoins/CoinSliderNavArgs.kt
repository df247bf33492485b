/*
 * Supplies the fragment's argument bundle on demand, throwing IllegalStateException when the
 * fragment was given no arguments.
 */
package com.telraren.getcoins

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class CoinSliderNavArgs(private val fragment: Fragment) : Function0<Bundle> {
    override fun invoke(): Bundle =
        fragment.arguments
            ?: throw IllegalStateException("Fragment " + fragment + " has null arguments")
}
