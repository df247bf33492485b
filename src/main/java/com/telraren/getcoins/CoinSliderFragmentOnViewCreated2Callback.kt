/*
 * Handles the card picker's result in star-points mode. An empty card value leaves the screen by
 * popping the back stack. Any other value fetches star points for that card in the view model's
 * scope.
 */
package com.telraren.getcoins

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.navigation.fragment.findNavController
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

private class CoinSliderFragmentOnViewCreated2Callback(val fragment: CoinSliderFragment) : Lambda<Unit>(
    2
), Function2<String, Bundle, Unit> {
    override fun invoke(p1: String, result: Bundle) {
        // The empty default makes a missing key and an empty value take the same branch.
        val pickCardResult = result.getString("pickCardResult", "")
        if (pickCardResult.isEmpty()) {
            fragment.findNavController().popBackStack()
        } else {
            fragment.viewModel.viewModelScope.launch { fragment.viewModel.getStarPoints(pickCardResult) }
        }
    }
}
