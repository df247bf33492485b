package com.telraren.bag

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telraren.R

/** Directions out of bagFragment. */
class MyBagFragmentDirections private constructor() {
    companion object {
        fun actionBagFragmentToCheckout(): NavDirections = ActionOnlyNavDirections(R.id.action_bagFragment_to_checkout)
    }
}
