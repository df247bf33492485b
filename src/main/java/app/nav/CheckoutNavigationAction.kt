/*
 * Navigation directions to the global checkout destination, passing an optional ticket array and
 * the user's coin count in the arguments bundle.
 */
package app.nav

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.events.model.EventTicket
import java.util.Arrays

@Suppress("DEPRECATION")
data class CheckoutNavigationAction(
    val tickets: Array<EventTicket>?,
    val userCoins: Int,
) : NavDirections {
    override val actionId: Int = R.id.action_global_checkout_navigation

    /**
     * Defaults to no tickets (a null array) and 0 coins.
     */
    constructor() : this(null, 0)

    override val arguments: Bundle
        get() = Bundle().apply {
            putParcelableArray("tickets", tickets)
            putInt("userCoins", userCoins)
        }

    /**
     * Arrays.toString prints each ticket, or null when the array is absent, instead of the array's
     * identity.
     */
    override fun toString(): String =
        "ActionGlobalCheckoutNavigation(tickets=" + Arrays.toString(tickets) + ", userCoins=" + userCoins + ')'
}
