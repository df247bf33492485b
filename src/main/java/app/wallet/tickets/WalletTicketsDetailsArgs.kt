/*
 * Typed navigation arguments for the wallet ticket details screen, rebuilt from a Bundle by
 * fromBundle. Every key must be present, and each is read with a type-specific getter and then
 * checked, so a missing key, a null where non-null is required, or an argument class that is
 * neither Parcelable nor Serializable fails at once with an exception instead of giving a partly
 * filled object. rates is the only argument that may hold null, though its key must still exist.
 */
package app.wallet.tickets

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import com.telraren.wallet.model.Rates

import java.io.Serializable

data class WalletTicketsDetailsArgs(
    val event: Event,
    val tickets: Array<EventTicket>,
    val orderPurchaseTime: Long,
    val orderNumber: String,
    val boughtBy: String,
    val boughtById: String,
    val rates: Rates?,
    val orderEvents: Array<Event>,
    val chatVendor: Boolean
) : NavArgs {

    /**
     * Arrays are printed with contentToString because an array's own toString shows only its
     * identity, not its elements.
     */
    override fun toString(): String =
        "WalletTicketsDetailsFragmentArgs(event=$event, tickets=${tickets.contentToString()}, " +
            "orderPurchaseTime=$orderPurchaseTime, orderNumber=$orderNumber, boughtBy=$boughtBy, " +
            "boughtById=$boughtById, rates=$rates, orderEvents=${orderEvents.contentToString()}, " +
            "chatVendor=$chatVendor)"

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): WalletTicketsDetailsArgs {
            // Set before any read so Parcelable values are unparcelled with this class's loader.
            bundle.setClassLoader(WalletTicketsDetailsArgs::class.java.classLoader)
            val event: Event?
            if (bundle.containsKey("event")) {
                // Only Parcelable or Serializable classes can be stored in a Bundle, so any other
                // Event class is rejected before the untyped get and cast.
                if (Parcelable::class.java.isAssignableFrom(Event::class.java) || Serializable::class.java.isAssignableFrom(
                        Event::
                        class.java
                    )
                ) {
                    event = bundle.get("event") as Event?
                } else {
                    throw UnsupportedOperationException(Event::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null is still an error, reported apart from a missing key.
                if (event == null) {
                    throw IllegalArgumentException("Argument \"event\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"event\" is missing and does not have an android:defaultValue")
            }
            val tickets: kotlin.Array<EventTicket>?
            if (bundle.containsKey("tickets")) {
                // Each element of the Parcelable array is cast to EventTicket, so an element of
                // another type throws ClassCastException; for example, a stored array of two
                // tickets becomes an Array<EventTicket> of size 2.
                tickets = bundle.getParcelableArray("tickets")?.map { it as EventTicket }
                    ?.toTypedArray()
                if (tickets == null) {
                    throw IllegalArgumentException("Argument \"tickets\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tickets\" is missing and does not have an android:defaultValue")
            }
            // containsKey is checked first because getLong returns 0 for a missing key, which
            // could not be told apart from a real timestamp of 0.
            val orderPurchaseTime: Long = if (bundle.containsKey("orderPurchaseTime")) {
                bundle.getLong("orderPurchaseTime")
            } else {
                throw IllegalArgumentException("Required argument \"orderPurchaseTime\" is missing and does not have an android:defaultValue")            }
            val orderNumber: String?
            if (bundle.containsKey("orderNumber")) {
                orderNumber = bundle.getString("orderNumber")
                if (orderNumber == null) {
                    throw IllegalArgumentException("Argument \"orderNumber\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"orderNumber\" is missing and does not have an android:defaultValue")            }
            val boughtBy: String?
            if (bundle.containsKey("boughtBy")) {
                boughtBy = bundle.getString("boughtBy")
                if (boughtBy == null) {
                    throw IllegalArgumentException("Argument \"boughtBy\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"boughtBy\" is missing and does not have an android:defaultValue")            }
            val boughtById: String?
            if (bundle.containsKey("boughtById")) {
                boughtById = bundle.getString("boughtById")
                if (boughtById == null) {
                    throw IllegalArgumentException("Argument \"boughtById\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"boughtById\" is missing and does not have an android:defaultValue")            }
            val rates: Rates?
            if (bundle.containsKey("rates")) {
                if (Parcelable::class.java.isAssignableFrom(Rates::class.java) || Serializable::class.java.isAssignableFrom(
                        Rates::
                        class.java
                    )
                ) {
                    // Unlike event, a null rates value is accepted and passed through; only a
                    // missing key throws.
                    rates = bundle.get("rates") as Rates?
                } else {
                    throw UnsupportedOperationException(Rates::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"rates\" is missing and does not have an android:defaultValue")
            }
            val orderEvents: kotlin.Array<Event>?
            if (bundle.containsKey("orderEvents")) {
                // Same conversion as tickets, with each element cast to Event.
                orderEvents = bundle.getParcelableArray("orderEvents")?.map { it as Event }
                    ?.toTypedArray()
                if (orderEvents == null) {
                    throw IllegalArgumentException("Argument \"orderEvents\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"orderEvents\" is missing and does not have an android:defaultValue")
            }
            // getBoolean returns false for a missing key, so presence is checked first to keep
            // false meaningful.
            val chatVendor: Boolean = if (bundle.containsKey("chatVendor")) {
                bundle.getBoolean("chatVendor")            } else {
                throw IllegalArgumentException("Required argument \"chatVendor\" is missing and does not have an android:defaultValue")
            }
            // Every nullable local was checked above, so all but rates are smart-cast to non-null
            // here.
            return WalletTicketsDetailsArgs(
                event, tickets, orderPurchaseTime,
                orderNumber, boughtBy, boughtById, rates, orderEvents, chatVendor
            )
        }
    }
}
