/*
 * Navigation action from the checkout tickets screen to the coin payment screen. It carries the
 * selected tickets, the coins used and an order number under fixed Bundle keys that the receiving
 * screen reads back. A new Bundle is built on each read of arguments.
 */
package app.checkout

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.events.model.EventTicket

class CheckoutToPaymentCoinsDirections(
    val tickets: Array<EventTicket>,
    val usedCoins: Int,
    val orderNumber: String
) : NavDirections {
    override val actionId: Int = R.id.action_checkoutTicketsFragment_to_checkoutPaymentCoinsFragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The array is stored as it is, which compiles only because EventTicket is Parcelable.
            result.putParcelableArray("tickets", this.tickets)
            result.putInt("usedCoins", this.usedCoins)
            result.putString("orderNumber", this.orderNumber)
            return result
        }
    override fun toString(): String {
        return "ActionCheckoutTicketsFragmentToCheckoutPaymentCoinsFragment(tickets=${tickets.contentToString()}, usedCoins=$usedCoins, orderNumber=$orderNumber)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as CheckoutToPaymentCoinsDirections

        if (tickets != other.tickets) return false
        if (usedCoins != other.usedCoins) return false
        if (orderNumber != other.orderNumber) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash is built from the array's contents, so two actions holding equal tickets in the
        // same order hash alike.
        var result = tickets.contentHashCode()
        result = 31 * result + usedCoins
        result = 31 * result + orderNumber.hashCode()
        return result
    }
}
