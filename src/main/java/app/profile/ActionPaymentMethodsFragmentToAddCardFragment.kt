/*
 * Builds the navigation request from the payment methods screen to the add card screen, passing a
 * URL and an order number as Bundle strings.
 */
package app.profile

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

data class ActionPaymentMethodsFragmentToAddCardFragment(
    val url: String,
    val orderNumber: String
) : NavDirections {
    override val actionId: Int = R.id.action_paymentMethodsFragment_to_addCardFragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("url", this.url)
            result.putString("orderNumber", this.orderNumber)
            return result
        }
}
