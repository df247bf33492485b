/*
 * Models a ticket package that serves at once as a Gson-mapped API object, a Room row in the
 * BagEventTickets table and an Android Parcelable. The private Parcel constructor and
 * writeToParcel walk the same field order, with each nullable value written as a 0/1 presence flag
 * before its data. A field added to one must therefore be added at the same position in the other.
 * Derived members pick a display name, a payment type and gift or unlimited status from the stored
 * fields. The orderStatus extension reduces a list of tickets to a single wallet status.
 */
package com.telraren.events.model

import com.telraren.wallet.model.WalletTicketStatus
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.telraren.models.parsing.ticket.PackageType
import com.google.gson.annotations.SerializedName

/**
 * Maps each ticket's status string through WalletTicketStatus.findByStatusKey, dropping null
 * strings and keys that find nothing, then returns the status with the lowest enum ordinal. If the
 * tickets map to statuses with ordinals 3 and 1, the result is the one with ordinal 1. An empty
 * list, or one with no matching keys, yields null.
 */
fun List<EventTicket>.orderStatus() : WalletTicketStatus? {
    fun getStatuses(items: List<EventTicket>) = ArrayList(
        items.map { it.status }.filterNotNull()
    )

    fun getTicketStatuses(items: List<EventTicket>) : ArrayList<WalletTicketStatus> {
        return ArrayList(
            getStatuses(items).map { WalletTicketStatus.findByStatusKey(it) }.filterNotNull()
        )
    }

    // The comparator sorts by ordinal ascending, so firstOrNull picks the smallest ordinal no
    // matter how the tickets are ordered.
    return getTicketStatuses(this)
            .sortedWith(Comparator(
                fun(ws1: WalletTicketStatus, ws2: WalletTicketStatus): Int {
                    return when {
                        ws1.ordinal > ws2.ordinal -> 1
                        ws1.ordinal < ws2.ordinal -> -1
                        else -> 0
                    }
                }
            )
            ).firstOrNull()
}

@Entity(tableName = EventTicket.BAG_TABLE_NAME)
@TypeConverters(EventTicketTypeConverter::class)
data class EventTicket @JvmOverloads constructor(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "localBagUuid")
    val localBagUuid: Long,

    @SerializedName("id")
    @ColumnInfo(name = "id")
    val id: Long,

    @SerializedName("uuid")
    @ColumnInfo(name = "uuid")
    val uuid: String?,

    @SerializedName("name")
    @ColumnInfo(name = "name")
    val name: String,

    @SerializedName("anytime")
    @ColumnInfo(name = "anytime")
    val anytime: Boolean,

    @SerializedName("availableUntil")
    @ColumnInfo(name = "availableUntil")
    val availableUntil: Long,

    @SerializedName("bonus")
    @ColumnInfo(name = "bonus")
    val bonus: Int,

    @SerializedName("bookBefore")
    @ColumnInfo(name = "bookBefore")
    val bookBefore: Int,

    @SerializedName("coins")
    @ColumnInfo(name = "coins")
    val coins: Int,

    @SerializedName("currency")
    @ColumnInfo(name = "currency")
    val currency: String?,

    @SerializedName("expireTime")
    @ColumnInfo(name = "expireTime")
    val expireTime: Long,

    @SerializedName("date")
    @ColumnInfo(name = "date")
    val date: Long,

    @SerializedName("description")
    @ColumnInfo(name = "description")
    val description: String,

    @SerializedName("duration")
    @ColumnInfo(name = "duration")
    val duration: Int,

    @SerializedName("eventName")
    @ColumnInfo(name = "eventName")
    val eventName: String?,

    @SerializedName("favorite")
    @ColumnInfo(name = "favorite")
    var favorite: Boolean,

    @SerializedName("media")
    @Ignore
    val media: Media? = null,

    @SerializedName("numberOfAvailablePackages")
    @ColumnInfo(name = "numberOfAvailablePackages")
    val numberOfAvailablePackages: Long,

    @SerializedName("participationId")
    @ColumnInfo(name = "participationId")
    val participationId: Long,

    @SerializedName("price")
    @ColumnInfo(name = "price")
    val price: Double,

    @SerializedName("unlimited")
    @ColumnInfo(name = "unlimited")
    val unlimited: Boolean,

    @SerializedName("wasUsedTme")
    @ColumnInfo(name = "wasUsedTme")
    val wasUsedTme: Long,

    @SerializedName("dateAdded")
    @ColumnInfo(name = "dateAdded")
    val dateAdded: Long,

    @SerializedName("buyFor")
    @ColumnInfo(name = "buyFor")
    val buyFor: BuyFor?,

    @SerializedName("event")
    @ColumnInfo(name = "eventLite")
    var event: EventLite?,

    @SerializedName("boughtFor")
    @ColumnInfo(name = "boughtFor")
    val boughtFor: String?,

    @SerializedName("phone")
    @ColumnInfo(name = "phone")
    val phone: String?,

    @SerializedName("boughtForId")
    @ColumnInfo(name = "boughtForId")
    val boughtForId: String?,

    @SerializedName("boughtForPhotoKey")
    @Ignore
    val boughtForPhotoKey: PhotoKey? = null,

    @SerializedName("buyableByUser")
    @ColumnInfo(name = "buyableByUser")
    val buyableByUser: Boolean?,

    @SerializedName("status")
    @ColumnInfo(name = "status")
    val status: String?,

    @SerializedName("packageCode")
    @ColumnInfo(name = "packageCode")
    val packageCode: String?,

    @SerializedName("availableMonths")
    @ColumnInfo(name = "availableMonths")
    val availableMonths: List<Int>?,

    @SerializedName("availableWeekdays")
    @ColumnInfo(name = "availableWeekdays")
    val availableWeekdays: Boolean?,

    @SerializedName("availableWeekend")
    @ColumnInfo(name = "availableWeekend")
    val availableWeekend: Boolean?,

    @SerializedName("isUntoldTicket")
    @ColumnInfo(name = "isUntoldTicket")
    val isUntoldTicket: Boolean?,

    @SerializedName("isSendGiftEnabled")
    @ColumnInfo(name = "isSendGiftEnabled")
    val isSendGiftEnabled: Boolean?

) : Parcelable {

    // Rebuilds a ticket from a Parcel in exactly the order writeToParcel writes it. A flag of 0
    // means null, and any other value means the data follows. name and description are read with
    // !! because the writer always writes them from non-null strings.
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt().let { isMediaNotEmpty ->
            if (isMediaNotEmpty == 0) {
                null
            } else {
                // Media's own creator consumes what Media.writeToParcel wrote, which leaves the
                // parcel positioned at numberOfAvailablePackages.
                Media.CREATOR.createFromParcel(parcel)
            }
        },
        parcel.readLong(),
        parcel.readLong(),
        parcel.readDouble(),
        parcel.readInt() != 0,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt().let { isBuyForNotEmpty ->
            if (isBuyForNotEmpty == 0) {
                null
            } else {
                BuyFor.CREATOR.createFromParcel(parcel)
            }
        },
        parcel.readInt().let { isEventNotEmpty ->
            if (isEventNotEmpty == 0) {
                null
            } else {
                EventLite.CREATOR.createFromParcel(parcel)
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { isPhotoKeyNotEmpty ->
            if (isPhotoKeyNotEmpty == 0) {
                null
            } else {
                PhotoKey.CREATOR.createFromParcel(parcel)
            }
        },
        parcel.readInt().let { isBuyableNotEmpty ->
            if (isBuyableNotEmpty == 0) {
                null
            } else {
                // A nullable Boolean takes two ints, the presence flag and then 1 or 0 for the
                // value. true is written as 1, 1 and null as a single 0.
                parcel.readInt() != 0
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { isAvailableMonthsNotEmpty ->
            if (isAvailableMonthsNotEmpty == 0) {
                null
            } else {
                // The list length comes before its elements, so [1, 6] arrives as flag 1, size 2,
                // then 1 and 6. An empty list is rebuilt as empty rather than null.
                val size = parcel.readInt()
                ArrayList<Int>(size).apply {
                    repeat(size) { add(parcel.readInt()) }
                }
            }
        },
        parcel.readInt().let { isAvailableWeekdaysNotEmpty ->
            if (isAvailableWeekdaysNotEmpty == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
        },
        parcel.readInt().let { isAvailableWeekendNotEmpty ->
            if (isAvailableWeekendNotEmpty == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
        },
        parcel.readInt().let { isUntoldTicketNotEmpty ->
            if (isUntoldTicketNotEmpty == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
        },
        parcel.readInt().let { isSendGiftEnabledNotEmpty ->
            if (isSendGiftEnabledNotEmpty == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
        }
    )

    // Falls back from eventName to the embedded event's name and then to the ticket's own name.
    // Since name is non-null, the result is never null despite the String? type.
    val ticketEventName: String?
        get() {
            return eventName
                ?: event?.name
                ?: name
        }

    // Chooses by sign. Price 10.0 with coins 5 gives money and points, and price 0 with coins 5
    // gives points. Price 10.0 with coins 0, or both values zero or negative, gives money.
    val type: PackageType
        get() {
            return when {
                price > 0 && coins > 0 -> PackageType.PACKAGE_WITH_MONEY_AND_POINTS
                coins > 0 -> PackageType.PACKAGE_WITH_POINTS
                else -> PackageType.PACKAGE_WITH_MONEY
            }
        }

    // True only when the ticket names a recipient and that recipient differs from userId. A null
    // userId gives false rather than counting as a gift.
    fun isGift(userId: String?): Boolean {
        return boughtForId != null && userId != null && boughtForId != userId
    }

    // True when userId equals the recipient id. With a null boughtForId the result is false, even
    // when userId is also null.
    fun isGiftReceived(userId: String?): Boolean {
        return boughtForId != null && boughtForId == userId
    }

    // A negative available count also counts as unlimited, so -1 with unlimited false returns
    // true, while 0 does not.
    fun isTicketUnlimited(): Boolean = unlimited || numberOfAvailablePackages < 0

    // Each write here has a matching read at the same position in the private Parcel constructor.
    // Writing a nullable field without its presence flag would shift every later read.
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(localBagUuid)
        writeLong(id)
        writeString(uuid)
        writeString(name)
        writeInt(if (anytime) 1 else 0)
        writeLong(availableUntil)
        writeInt(bonus)
        writeInt(bookBefore)
        writeInt(coins)
        writeString(currency)
        writeLong(expireTime)
        writeLong(date)
        writeString(description)
        writeInt(duration)
        writeString(eventName)
        writeInt(if (favorite) 1 else 0)
        if (media == null) {
            writeInt(0)
        } else {
            writeInt(1)
            media.writeToParcel(parcel, flags)
        }
        writeLong(numberOfAvailablePackages)
        writeLong(participationId)
        writeDouble(price)
        writeInt(if (unlimited) 1 else 0)
        writeLong(wasUsedTme)
        writeLong(dateAdded)
        if (buyFor == null) {
            writeInt(0)
        } else {
            writeInt(1)
            buyFor.writeToParcel(parcel, flags)
        }
        if (event == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The safe call is needed because event is a var, so Kotlin cannot smart-cast it after
            // the null check. The flag has already been written as 1 here.
            event?.writeToParcel(parcel, flags)
        }
        writeString(boughtFor)
        writeString(phone)
        writeString(boughtForId)

        if (boughtForPhotoKey == null) {
            writeInt(0)
        } else {
            writeInt(1)
            boughtForPhotoKey.writeToParcel(parcel, flags)
        }
        if (buyableByUser == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (buyableByUser) 1 else 0)
        }
        writeString(status)
        writeString(packageCode)
        if (availableMonths == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // Writes the size and then each month int, matching the size-prefixed loop on the read
            // side.
            writeInt(availableMonths.size)
            availableMonths.forEach { writeInt(it) }
        }
        if (availableWeekdays == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (availableWeekdays) 1 else 0)
        }
        if (availableWeekend == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (availableWeekend) 1 else 0)
        }
        if (isUntoldTicket == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isUntoldTicket) 1 else 0)
        }
        if (isSendGiftEnabled == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isSendGiftEnabled) 1 else 0)
        }
    }

    override fun describeContents() = 0

    companion object {
        const val PURCHASE_MAX_TICKETS = 99L
        const val BAG_TABLE_NAME = "BagEventTickets"

        @JvmField
        val CREATOR = object : Parcelable.Creator<EventTicket> {
            override fun createFromParcel(parcel: Parcel): EventTicket {
                return EventTicket(parcel)
            }

            override fun newArray(size: Int): Array<EventTicket?> {
                return arrayOfNulls(size)
            }
        }
    }
}
