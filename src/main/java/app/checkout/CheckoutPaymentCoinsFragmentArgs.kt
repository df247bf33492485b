/*
 * Rebuilds the coins payment screen's navigation arguments from a Bundle, requiring tickets,
 * usedCoins and orderNumber and throwing IllegalArgumentException when any key is missing or, for
 * the array and the string, holds null.
 */
package app.checkout

import android.os.Bundle
import androidx.navigation.NavArgs
import com.telraren.events.model.EventTicket

data class CheckoutPaymentCoinsFragmentArgs(
    val tickets: Array<EventTicket>,
    val usedCoins: Int,
    val orderNumber: String,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CheckoutPaymentCoinsFragmentArgs {
            // Set before reading so the EventTicket parcelables can be unmarshalled with this
            // class's loader.
            bundle.classLoader = CheckoutPaymentCoinsFragmentArgs::class.java.classLoader
            val tickets: Array<EventTicket>
            if (bundle.containsKey("tickets")) {
                val parcelableArray = bundle.getParcelableArray("tickets")
                if (parcelableArray != null) {
                    // getParcelableArray returns Array<Parcelable>, so each element is cast and
                    // copied into a typed array; an element that is not an EventTicket throws
                    // ClassCastException.
                    tickets = parcelableArray.map { it as EventTicket }.toTypedArray()
                } else {
                    throw IllegalArgumentException("Argument \"tickets\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tickets\" is missing and does not have an android:defaultValue")
            }
            if (!bundle.containsKey("usedCoins")) {
                throw IllegalArgumentException("Required argument \"usedCoins\" is missing and does not have an android:defaultValue")
            }
            // getInt yields 0 for an absent key, hence the containsKey check above to tell a
            // missing value from a real zero.
            val usedCoins = bundle.getInt("usedCoins")
            if (!bundle.containsKey("orderNumber")) {
                throw IllegalArgumentException("Required argument \"orderNumber\" is missing and does not have an android:defaultValue")
            }
            val orderNumber = bundle.getString("orderNumber")
            if (orderNumber == null) {
                throw IllegalArgumentException("Argument \"orderNumber\" is marked as non-null but was passed a null value.")
            }
            return CheckoutPaymentCoinsFragmentArgs(tickets, usedCoins, orderNumber)
        }
    }
}
