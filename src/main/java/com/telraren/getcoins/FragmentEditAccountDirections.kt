package com.telraren.getcoins

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

/**
 * Directions out of the add/edit billing address screens. Each of the three graphs (checkout,
 * get coins, profile) declares the action on its own billing address screen, leading to its own
 * country prefix picker.
 */
class FragmentEditAccountDirections private constructor() {
    private data class FragmentEditAccountToFragmentCountryPrefix(
        val resultKey: String = "countryResult"
    ) : NavDirections {
        override val actionId: Int = R.id.action_fragmentEditAccount_to_fragmentCountryPrefix

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("resultKey", this.resultKey)
                return result
            }
    }

    companion object {
        fun fragmentEditAccountToFragmentCountryPrefix(): NavDirections =
            FragmentEditAccountToFragmentCountryPrefix()
    }
}
