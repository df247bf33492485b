/*
 * Describes navigation from the chat screen to the wallet tickets details screen, pairing the
 * action id with the order data it needs. Each read of arguments builds a new Bundle and stores
 * every field under a key equal to its own name. Event and Rates go in as Parcelable when they
 * implement it, otherwise as Serializable, and a type that is neither throws on every read. The
 * hand-written equals, hashCode and toString let two directions be compared and logged by their
 * field values.
 */
package app.chat.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import com.telraren.wallet.model.Rates
import java.io.Serializable

internal class ChatToTicketsDetailsDirections(
    val event: Event,
    val tickets: Array<EventTicket?>,
    val orderPurchaseTime: Long,
    val orderNumber: String,
    val boughtBy: String,
    val boughtById: String,
    val rates: Rates?,
    val orderEvents: Array<Event?>,
    val chatVendor: Boolean
) : NavDirections {
    override val actionId = R.id.action_chatFragment_to_walletTicketsDetailsFragment

    /**
     * Silences the compiler warning about the array and object casts that the Bundle put calls
     * need.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
        get() {
            val result = Bundle()
            // Parcelable is checked first, so a type implementing both interfaces is stored
            // through putParcelable.
            if (Parcelable::class.java.isAssignableFrom(Event::class.java)) {
                result.putParcelable("event", event as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Event::class.java)) {
                result.putSerializable("event", event as Serializable)
            } else {
                throw UnsupportedOperationException(
                    Event::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            // The EventTicket array is stored as a Parcelable array under "tickets", and its null
            // elements are allowed by the declared type.
            result.putParcelableArray("tickets", tickets as Array<Parcelable?>)
            result.putLong("orderPurchaseTime", orderPurchaseTime)
            result.putString("orderNumber", orderNumber)
            result.putString("boughtBy", boughtBy)
            result.putString("boughtById", boughtById)
            // rates may be null, in which case the "rates" key is still written, holding null.
            if (Parcelable::class.java.isAssignableFrom(Rates::class.java)) {
                result.putParcelable("rates", rates as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Rates::class.java)) {
                result.putSerializable("rates", rates as Serializable?)
            } else {
                throw UnsupportedOperationException(
                    Rates::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            // orderEvents goes in as a Parcelable array, the same way as tickets.
            result.putParcelableArray("orderEvents", orderEvents as Array<Parcelable?>)
            result.putBoolean("chatVendor", chatVendor)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ChatToTicketsDetailsDirections
        if (event != other.event) return false
        if (tickets != other.tickets) return false
        if (orderPurchaseTime != other.orderPurchaseTime) return false
        if (orderNumber != other.orderNumber) return false
        if (boughtBy != other.boughtBy) return false
        if (boughtById != other.boughtById) return false
        if (rates != other.rates) return false
        if (orderEvents != other.orderEvents) return false
        if (chatVendor != other.chatVendor) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds fields in declaration order as result = 31 * result + hash, hashing both arrays by
        // content, a null rates as 0 and chatVendor as 1 or 0.
        var result = event.hashCode()
        result = 31 * result + tickets.contentHashCode()
        result = 31 * result + orderPurchaseTime.hashCode()
        result = 31 * result + orderNumber.hashCode()
        result = 31 * result + boughtBy.hashCode()
        result = 31 * result + boughtById.hashCode()
        result = 31 * result + (rates?.hashCode() ?: 0)
        result = 31 * result + orderEvents.contentHashCode()
        result = 31 * result + (if (chatVendor) 1 else 0)
        return result
    }

    override fun toString(): String {
        // Both arrays are printed element by element through contentToString.
        return "ActionChatFragmentToWalletTicketsDetailsFragment(event=$event, tickets=${tickets.contentToString()}, orderPurchaseTime=$orderPurchaseTime, orderNumber=$orderNumber, boughtBy=$boughtBy, boughtById=$boughtById, rates=$rates, orderEvents=${orderEvents.contentToString()}, chatVendor=$chatVendor)"
    }
}
