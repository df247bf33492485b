/*
 * Navigation action from the checkout payment screen to the add-card screen. It carries the card
 * URL and order number as string arguments in a new Bundle.
 */
package app.checkout

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

data class AddCardDirections(val url: String, val orderNumber: String) : NavDirections {
    override val actionId: Int = R.id.action_checkoutPaymentFragment_to_addCardFragment
    override val arguments: Bundle
        get() = Bundle().apply {
            putString("url", url)
            putString("orderNumber", orderNumber)
        }

    override fun toString(): String =
        "ActionCheckoutPaymentFragmentToAddCardFragment(url=$url, orderNumber=$orderNumber)"
}
