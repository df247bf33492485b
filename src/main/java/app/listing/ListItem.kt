/*
 * Models each row of a list as a ListItem subtype that carries a stable itemId and a contentHash.
 * ListItemDiffCallback matches rows by subtype and itemId, and treats a row as changed when its
 * contentHash differs. Most subtypes build both values from the hashCode of strings or lists made
 * from their fields. Every value is computed once, when the item is constructed, so later writes
 * to a var field leave both unchanged.
 */
package app.listing

import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import com.telraren.events.model.ExperienceType
import com.telraren.wallet.model.Rate
import com.telraren.wallet.model.Rates

/**
 * The diff compares only the subtype, itemId and contentHash, never equals, so a field left out of
 * contentHash never triggers a rebind.
 */
sealed class ListItem {
    // Stable identity used to match old and new items
    abstract val itemId: Long
    // Changes whenever the displayed content of the item changes
    abstract val contentHash: Long

    data class EventHeaderItem(val name: String?, val experienceType: ExperienceType?, val useBackground: Boolean) : ListItem() {
        /**
         * A null name gives 0, so every nameless header shares itemId 0. experienceType and
         * useBackground are not hashed.
         */
        val nameHash = name?.hashCode()?.toLong() ?: 0L

        override val itemId = nameHash
        override val contentHash = nameHash
    }

    data class EventDateTimePlaceItem(
            val event: Event,
            val latitude: Double,
            val longitude: Double,
            val distance: Float,
            var locationExpanded: Boolean = false
    ) : ListItem() {
        val eventId = event.id

        override val itemId = eventId
        /**
         * This is computed once at construction, so a later write to locationExpanded doesn't
         * change it. event and distance are part of it.
         */
        override val contentHash = ("${event}${latitude}$longitude${distance}$locationExpanded").hashCode().toLong()
    }

    data class TicketListItem(val ticket: EventTicket,
                              val orderNumber: String,
                              val orderPurchaseTime: Long,
                              val firstTicket: Boolean) : ListItem() {
        val ticketId = ticket.id

        override val itemId = ticketId
        /**
         * Only the ticket's string is hashed. orderNumber, orderPurchaseTime and firstTicket are
         * left out.
         */
        override val contentHash = ticket.toString().hashCode().toLong()

    }

    data class ButtonsItem(val orderNumber: String, val chatVendor: Boolean, val eventId: Long) : ListItem() {
        override val itemId = eventId
        /**
         * Fields are joined with no separator: orderNumber "A1", eventId 7 and chatVendor true
         * hash the string "A17true".
         */
        override val contentHash = ("${orderNumber}${eventId}${chatVendor}").hashCode().toLong()

        // Hashed and printed in eventId, orderNumber, chatVendor order
        override fun hashCode(): Int {
            // Uses the usual multiply-by-31 scheme. For eventId 7 the start is 7, then 7*31 plus
            // the orderNumber hash, then that times 31 plus 1 or 0 for chatVendor.
            var result = eventId.hashCode()
            result = result * 31 + orderNumber.hashCode()
            return result * 31 + (if (chatVendor) 1 else 0)
        }

        override fun toString() =
                "ButtonsItem(eventId=$eventId, orderNumber=$orderNumber, chatVendor=$chatVendor)"
    }

    data class GiftItem(val eventTicket: EventTicket,
                        val eventName: String?,
                        val boughtBy: String?,
                        val purchaseTime: Long) : ListItem() {
        val ticketId = eventTicket.id
        override val itemId = ticketId
        override val contentHash = ("${eventTicket}${eventName}${boughtBy}${purchaseTime}").hashCode().toLong()
    }

    data class RateEvent(val event: Event) : ListItem() {
        override val itemId = event.id
        override val contentHash = event.toString().hashCode().toLong()
    }

    data class RateAllPayments(val rates: Rates) : ListItem() {
        /**
         * RateAllPaymentsHorizontal builds the same itemId from the same rates, and the callback's
         * class check keeps the two apart.
         */
        override val itemId = rates.rates.map { it.rateNo }.hashCode().toLong()
        override val contentHash = rates.toString().hashCode().toLong()
    }

    data class RateAllPaymentsHorizontal(val rates: Rates) : ListItem() {
        override val itemId = rates.rates.map { it.rateNo }.hashCode().toLong()
        override val contentHash = rates.toString().hashCode().toLong()
    }

    data class RateNextPayment(
            val rate: Rate,
            var days: Int,
            var hours: Int,
            var minutes: Int,
            var seconds: Int) : ListItem() {
        override val itemId = rate.rateNo.toLong()
        /**
         * The countdown fields are added as plain numbers, so days 1, hours 0 and days 0, hours 1
         * add the same amount. A new item must be built for the sum to change.
         */
        override val contentHash = rate.toString().hashCode().toLong() + days + hours + minutes + seconds
    }

    object EmptyItem : ListItem() {
        /**
         * EmptyItem and LoadingItem share itemId 0 but are different classes, so areItemsTheSame
         * never pairs them.
         */
        override val itemId = 0L
        override val contentHash = 0L
    }

    object LoadingItem : ListItem() {
        override val itemId = 0L
        override val contentHash = 1L
    }
}
