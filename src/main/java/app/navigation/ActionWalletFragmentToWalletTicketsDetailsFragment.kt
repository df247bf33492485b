/*
 * Navigation action from the wallet screen to the ticket details screen. It packs an event, its
 * tickets, order details, optional rates, the order's events and a vendor-chat flag into a Bundle
 * under fixed keys. Because arguments is a computed getter, each read builds a fresh Bundle from
 * the current field values.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import com.telraren.wallet.model.Rates
import java.io.Serializable

data class ActionWalletFragmentToWalletTicketsDetailsFragment(
        val event: Event,
        val tickets: Array<EventTicket>,
        val orderPurchaseTime: Long,
        val orderNumber: String,
        val boughtBy: String,
        val boughtById: String,
        val rates: Rates?,
        val orderEvents: Array<Event>,
        val chatVendor: Boolean
) : NavDirections {
    override val actionId: Int get() = R.id.action_walletFragment_to_walletTicketsDetailsFragment

    override val arguments: Bundle get() = Bundle().also {
        // If Event were neither Parcelable nor Serializable, the throw would happen here, before
        // any later key is written.
        if (Parcelable::class.java.isAssignableFrom(Event::class.java)) {
            it.putParcelable("event", event as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Event::class.java)) {
            it.putSerializable("event", event as Serializable)
        } else {
            throw UnsupportedOperationException(Event::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // putParcelableArray accepts these arrays only because their element types are Parcelable.
        it.putParcelableArray("tickets", tickets)
        it.putLong("orderPurchaseTime", orderPurchaseTime)
        it.putString("orderNumber", orderNumber)
        it.putString("boughtBy", boughtBy)
        it.putString("boughtById", boughtById)
        // rates may be null. The nullable casts let a null be stored under the key, while the
        // branch still depends only on the Rates class.
        if (Parcelable::class.java.isAssignableFrom(Rates::class.java)) {
            it.putParcelable("rates", rates as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Rates::class.java)) {
            it.putSerializable("rates", rates as Serializable?)
        } else {
            throw UnsupportedOperationException(Rates::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        it.putParcelableArray("orderEvents", orderEvents)
        it.putBoolean("chatVendor", chatVendor)
    }
}
