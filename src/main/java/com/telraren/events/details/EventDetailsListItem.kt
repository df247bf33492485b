/*
 * Models every row kind of the event details list as one sealed hierarchy, so code taking an
 * EventDetailsListItem can match the subtypes exhaustively. Each row supplies two longs: itemId, a
 * key for which row it is, and contentHash, a fingerprint of what it shows. FriendsListItem,
 * TicketListItem and SimilarExperiencesListItem recompute contentHash in a getter because their
 * var fields change after creation; the other rows fix it at construction. Rows without data are
 * singleton objects.
 */
package com.telraren.events.details

import androidx.annotation.StringRes
import androidx.paging.PagedList
import com.telraren.events.model.Event
import com.telraren.events.model.EventDate
import com.telraren.events.model.EventTicket
import com.telraren.events.model.ExperienceType
import com.telraren.events.model.Media

/**
 * Both values are abstract, so each subclass must derive them from its own fields or fix them, as
 * the objects do with 0.
 */
sealed class EventDetailsListItem {
    abstract val itemId: Long
    abstract val contentHash: Long

class ExpandableTextListItem(
    @StringRes val headerText: Int,
    val eventText: String,
    val collapsedLines: Int
) : EventDetailsListItem() {
    /**
     * Keyed by the text alone, so rows with the same eventText but different headers share an
     * itemId. contentHash reuses that number, so a change in headerText or collapsedLines alone
     * leaves both values unchanged.
     */
    override val itemId = eventText.hashCode().toLong()
    override val contentHash: Long = itemId

    /**
     * Combines the three fields with factor 31 in Int arithmetic, which wraps on overflow. For
     * example, headerText 2, a text hash of 10 and collapsedLines 3 give (2*31+10)*31+3 = 2235.
     */
    override fun hashCode() =
        (headerText * 31 + eventText.hashCode()) * 31 + collapsedLines

    override fun toString() =
        "ExpandableTextListItem(headerText=$headerText, eventText=$eventText, collapsedLines=$collapsedLines)"

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is ExpandableTextListItem)
            return false

        if (headerText != other.headerText)
            return false

        if (eventText != other.eventText)
            return false

        if (collapsedLines != other.collapsedLines)
            return false

        return true
    }
}

/**
 * PlaceholderListItem, EmptyListItem, DividerListItem and SpacerListItem all report itemId 0 and
 * contentHash 0, so these values alone do not tell them apart. As objects, each has one instance
 * and compares by identity.
 */
object PlaceholderListItem : EventDetailsListItem() {
    override val itemId: Long = 0L
    override val contentHash: Long = 0L
}

class LocationListItem(val event: Event, val distance: Float) : EventDetailsListItem() {
    override val itemId: Long = event.id
    /**
     * The key is the event id, while contentHash hashes the text event.toString() returns.
     * Distance takes part in neither value, only in equals and hashCode.
     */
    override val contentHash: Long = event.toString().hashCode().toLong()
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (javaClass != other?.javaClass)
            return false

        other as LocationListItem

        if (event != other.event)
            return false
        if (distance.compareTo(other.distance) != 0)
            return false

        return true
    }

    override fun hashCode(): Int {
        var result = event.hashCode()
        result = 31 * result + distance.hashCode()
        return result
    }

    override fun toString() = "LocationListItem(event=$event, distance=$distance)"
}

object EmptyListItem : EventDetailsListItem() {
    override val itemId: Long = 0L
    override val contentHash: Long = 0L
}

object DividerListItem : EventDetailsListItem() {
    override val itemId: Long = 0L
    override val contentHash: Long = 0L
}

object SpacerListItem : EventDetailsListItem() {
    override val itemId: Long = 0L
    override val contentHash: Long = 0L
}

class TopHeaderListItem(val name: String?, val experienceType: ExperienceType?) :
    EventDetailsListItem() {
    /**
     * A null name gives itemId 0. contentHash is the same number, so a change of experienceType
     * alone shows in neither value, only in equals.
     */
    override val itemId = (name?.hashCode() ?: 0).toLong()

    override val contentHash: Long = itemId
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TopHeaderListItem

        if (name != other.name) return false
        if (experienceType != other.experienceType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (experienceType?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "TopHeaderListItem(name=$name, experienceType=$experienceType)"
}

class ExperienceTypesListItem(val experienceTypes: List<ExperienceType>) :
    EventDetailsListItem() {
    /**
     * This hash covers the whole list's text, built from each element's toString. itemId below
     * uses only the ids: ids 3 and 7 hash the text "[3, 7]", so the key stays the same while the
     * same types keep their order.
     */
    override val contentHash: Long = experienceTypes.toString().hashCode().toLong()

    override val itemId: Long = experienceTypes.map { it.id }.toString().hashCode().toLong()
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (javaClass != other?.javaClass)
            return false

        other as ExperienceTypesListItem

        if (experienceTypes != other.experienceTypes)
            return false

        return true
    }

    override fun hashCode() = experienceTypes.hashCode()

    override fun toString() = "ExperienceTypesListItem(experienceTypes=$experienceTypes)"
}

class GalleryListItem(val media: Media) :
    EventDetailsListItem() {
    /**
     * The key is the hash of media's text and contentHash reuses it, so any change in that text
     * gives a new key rather than a new fingerprint under the old key.
     */
    override val itemId: Long = media.toString().hashCode().toLong()

    override val contentHash: Long = itemId
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (javaClass != other?.javaClass)
            return false

        other as GalleryListItem

        if (media != other.media)
            return false

        return true
    }

    override fun hashCode() = media.hashCode()

    override fun toString() = "GalleryListItem(media=$media)"
}

/**
 * As a data class, its equals, hashCode, toString and copy come from event alone. The key is the
 * event id, and the fingerprint is the event's text.
 */
data class SchedulerListItem(val event: Event) :
    EventDetailsListItem() {
    override val itemId = event.id
    override val contentHash: Long = event.toString().hashCode().toLong()
}

data class SchedulerAnytimeListItem(val eventDate: EventDate, val packages: List<EventTicket>?) :
    EventDetailsListItem() {
    /**
     * The key comes from the date's eventId, so rows whose dates carry the same eventId share an
     * itemId.
     */
    override val itemId = eventDate.eventId
    override val contentHash: Long = eventDate.toString().hashCode().toLong()

    /**
     * These explicit overrides replace the data-class versions. A null packages counts as 0 here
     * and in equals matches only another null. contentHash ignores packages, so a new package list
     * under the same eventDate keeps the same fingerprint.
     */
    override fun hashCode() = 31 * eventDate.hashCode() + (packages?.hashCode() ?: 0)

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is SchedulerAnytimeListItem)
            return false

        if (eventDate != other.eventDate)
            return false

        if (packages != other.packages)
            return false

        return true
    }
}

/**
 * Keyed and hashed like SchedulerListItem: the id comes from the event, the fingerprint from its
 * text.
 */
data class RatingsListItem(val event: Event) : EventDetailsListItem() {
    override val itemId = event.id

    override val contentHash: Long = event.toString().hashCode().toLong()
}

/**
 * event and hasReadContactsPermission are vars so the row can be updated in place, which is why
 * contentHash is a getter.
 */
class FriendsListItem(
    var event: Event,
    var hasReadContactsPermission: Boolean,
    val bonusInviteFriend: Int,
    val bonusBookExperience: Int
) : EventDetailsListItem() {
    /**
     * This is not a constructor parameter, so it starts false in every instance, yet it still
     * takes part in equals, hashCode and contentHash.
     */
    var isLoadingData = false

    /**
     * Read once from the event given at construction, so assigning a new event later does not
     * change the key.
     */
    override val itemId = event.id

    /**
     * Hashed on each read, from concatenated text such as the event text followed by "true" and
     * "false", so a later permission or loading change shows in the diff.
     */
    override val contentHash: Long
        get() = (event.toString() + hasReadContactsPermission + isLoadingData).hashCode().toLong()

    /**
     * Unlike contentHash, equals also compares both bonus values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FriendsListItem) return false

        if (event != other.event) return false
        if (hasReadContactsPermission != other.hasReadContactsPermission) return false
        if (bonusInviteFriend != other.bonusInviteFriend) return false
        if (bonusBookExperience != other.bonusBookExperience) return false
        if (isLoadingData != other.isLoadingData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = event.hashCode()
        result = 31 * result + (if (hasReadContactsPermission) 1 else 0)
        result = 31 * result + bonusInviteFriend
        result = 31 * result + bonusBookExperience
        result = 31 * result + (if (isLoadingData) 1 else 0)
        return result
    }

    override fun toString() =
        "FriendsListItem(event=$event, hasReadContactsPermission=$hasReadContactsPermission, bonusInviteFriend=$bonusInviteFriend, bonusBookExperience=$bonusBookExperience, isLoadingData=$isLoadingData)"

}

class TicketListItem(
    val ticket: EventTicket,
    val userCoins: Int,
    val firstTicket: Boolean = false,
    var ticketsCount: Int = 1,
    var addToBagState: AddToBagState = AddToBagState.NEUTRAL
) : EventDetailsListItem() {
    /**
     * Keyed by the ticket id, so the row keeps its key while ticketsCount or addToBagState change.
     */
    override val itemId: Long = ticket.id

    /**
     * addToBagState enters by its ordinal, so reordering the enum constants changes this hash.
     * Hashed on each read, as the count and state change on the item.
     */
    override val contentHash: Long
        get() = (ticket.toString() + userCoins + firstTicket + ticketsCount + addToBagState.ordinal).hashCode()
            .toLong()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TicketListItem

        if (ticket != other.ticket) return false
        if (userCoins != other.userCoins) return false
        if (firstTicket != other.firstTicket) return false
        if (ticketsCount != other.ticketsCount) return false
        if (addToBagState != other.addToBagState) return false

        return true
    }

    /**
     * Uses addToBagState.hashCode(), an identity hash for enums, where contentHash uses the
     * ordinal. For contentHash, userCoins 50, firstTicket true, ticketsCount 2 and ordinal 0
     * append "50true20" to the ticket text before hashing.
     */
    override fun hashCode(): Int {
        var result = ticket.hashCode()
        result = 31 * result + userCoins
        result = 31 * result + (if (firstTicket) 1 else 0)
        result = 31 * result + ticketsCount
        result = 31 * result + addToBagState.hashCode()
        return result
    }

    override fun toString(): String {
        return "TicketListItem(ticket=$ticket, userCoins=$userCoins, firstTicket=$firstTicket, ticketsCount=$ticketsCount, addToBagState=$addToBagState)"
    }

}

class SimilarExperiencesListItem : EventDetailsListItem() {
    /**
     * Both events and loading are vars set after creation. loading takes part in equals and
     * hashCode but not in contentHash.
     */
    var events: PagedList<Event>? = null

    var loading = true

    /**
     * Taken at construction, while events is still null, so every instance hashes the text "null"
     * here. contentHash is read from the events loaded since.
     */
    override val itemId: Long = events.toString().hashCode().toLong()

    override val contentHash: Long get() = events.toString().hashCode().toLong()


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimilarExperiencesListItem) return false

        if (events != other.events) return false
        if (loading != other.loading) return false

        return true
    }

    override fun hashCode(): Int {
        var result = events?.hashCode() ?: 0
        result = 31 * result + (if (loading) 1 else 0)
        return result
    }

    override fun toString() = "SimilarExperiencesListItem(events=$events, loading=$loading)"


}
}
