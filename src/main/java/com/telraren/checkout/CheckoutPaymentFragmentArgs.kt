package com.telraren.checkout

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of checkoutPaymentFragment. */
data class CheckoutPaymentFragmentArgs(val eventId: Int) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putInt("eventId", eventId) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CheckoutPaymentFragmentArgs {
            bundle.classLoader = CheckoutPaymentFragmentArgs::class.java.classLoader
            require(bundle.containsKey("eventId")) { "Required argument \"eventId\" is missing and does not have an android:defaultValue" }
            return CheckoutPaymentFragmentArgs(bundle.getInt("eventId"))
        }
    }
}
