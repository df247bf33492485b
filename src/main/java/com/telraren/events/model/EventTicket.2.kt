package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.telraren.models.parsing.ticket.PackageType
import lc.b_2

/**
 * Each row is one ticket in the bag table, keyed by localBagUuid, which Room generates itself.
 * Media and boughtForPhotoKey are not stored, so tickets loaded from the table carry null for
 * both. EventTicketTypeConverter handles the non-primitive columns.
 */
@Entity(tableName = EventTicket.BAG_TABLE_NAME)
@TypeConverters(EventTicketTypeConverter::class)
data class EventTicket @JvmOverloads constructor(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "localBagUuid")
    val localBagUuid: Long,

    @b_2("id")
    @ColumnInfo(name = "id")
    val id: Long,

    @b_2("uuid")
    @ColumnInfo(name = "uuid")
    val uuid: String?,

    @b_2("name")
    @ColumnInfo(name = "name")
    val name: String,

    @b_2("anytime")
    @ColumnInfo(name = "anytime")
    val anytime: Boolean,

    @b_2("availableUntil")
    @ColumnInfo(name = "availableUntil")
    val availableUntil: Long,

    @b_2("bonus")
    @ColumnInfo(name = "bonus")
    val bonus: Int,

    @b_2("bookBefore")
    @ColumnInfo(name = "bookBefore")
    val bookBefore: Int,

    @b_2("coins")
    @ColumnInfo(name = "coins")
    val coins: Int,

    @b_2("currency")
    @ColumnInfo(name = "currency")
    val currency: String?,

    @b_2("expireTime")
    @ColumnInfo(name = "expireTime")
    val expireTime: Long,

    @b_2("date")
    @ColumnInfo(name = "date")
    val date: Long,

    @b_2("description")
    @ColumnInfo(name = "description")
    val description: String,

    @b_2("duration")
    @ColumnInfo(name = "duration")
    val duration: Int,

    @b_2("eventName")
    @ColumnInfo(name = "eventName")
    val eventName: String?,

    @b_2("favorite")
    @ColumnInfo(name = "favorite")
    var favorite: Boolean,

    @b_2("media")
    @Ignore
    val media: Media? = null,

    @b_2("numberOfAvailablePackages")
    @ColumnInfo(name = "numberOfAvailablePackages")
    val numberOfAvailablePackages: Long,

    @b_2("participationId")
    @ColumnInfo(name = "participationId")
    val participationId: Long,

    @b_2("price")
    @ColumnInfo(name = "price")
    val price: Double,

    @b_2("unlimited")
    @ColumnInfo(name = "unlimited")
    val unlimited: Boolean,

    @b_2("wasUsedTme")
    @ColumnInfo(name = "wasUsedTme")
    val wasUsedTme: Long,

    @b_2("dateAdded")
    @ColumnInfo(name = "dateAdded")
    val dateAdded: Long,

    @b_2("buyFor")
    @ColumnInfo(name = "buyFor")
    val buyFor: BuyFor?,

    @b_2("event")
    @ColumnInfo(name = "eventLite")
    var event: EventLite?,

    @b_2("boughtFor")
    @ColumnInfo(name = "boughtFor")
    val boughtFor: String?,

    @b_2("phone")
    @ColumnInfo(name = "phone")
    val phone: String?,

    @b_2("boughtForId")
    @ColumnInfo(name = "boughtForId")
    val boughtForId: String?,

    @b_2("boughtForPhotoKey")
    @Ignore
    val boughtForPhotoKey: PhotoKey? = null,

    @b_2("buyableByUser")
    @ColumnInfo(name = "buyableByUser")
    val buyableByUser: Boolean?,

    @b_2("status")
    @ColumnInfo(name = "status")
    val status: String?,

    @b_2("packageCode")
    @ColumnInfo(name = "packageCode")
    val packageCode: String?,

    @b_2("availableMonths")
    @ColumnInfo(name = "availableMonths")
    val availableMonths: List<Int>?,

    @b_2("availableWeekdays")
    @ColumnInfo(name = "availableWeekdays")
    val availableWeekdays: Boolean?,

    @b_2("availableWeekend")
    @ColumnInfo(name = "availableWeekend")
    val availableWeekend: Boolean?,

    @b_2("isUntoldTicket")
    @ColumnInfo(name = "isUntoldTicket")
    val isUntoldTicket: Boolean?,

    @b_2("isSendGiftEnabled")
    @ColumnInfo(name = "isSendGiftEnabled")
    val isSendGiftEnabled: Boolean?

) : Parcelable {

    // The reads must follow writeToParcel exactly, in the same order and with the same types.
    // Adding, removing or reordering a field on one side only shifts every later read onto the
    // wrong bytes.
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
                parcel.readInt() != 0
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { isAvailableMonthsNotEmpty ->
            if (isAvailableMonthsNotEmpty == 0) {
                null
            } else {
                // The size comes from the preceding writeInt, so exactly that many ints are read
                // before the next field.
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

    // The result can never be null because name is non-null. The order is: eventName if set, then
    // the event's name, then the ticket's own name.
    val ticketEventName: String?
        get() {
            return eventName
                ?: event?.name
                ?: name
        }

    // This decision depends only on price and coins. For example, price 10.0 with coins 5 gives
    // money and points, price 0.0 with coins 5 gives points, and price 10.0 with coins 0 gives
    // money. When both are 0 or less, the result also falls to money.
    val type: PackageType
        get() {
            return when {
                price > 0 && coins > 0 -> PackageType.PACKAGE_WITH_MONEY_AND_POINTS
                coins > 0 -> PackageType.PACKAGE_WITH_POINTS
                else -> PackageType.PACKAGE_WITH_MONEY
            }
        }

    // A null userId or null boughtForId always gives false. The check is only true when the
    // recipient id differs from userId.
    fun isGift(userId: String?): Boolean {
        return boughtForId != null && userId != null && boughtForId != userId
    }

    // A null boughtForId gives false even when userId is null, so two nulls never count as a
    // match.
    fun isGiftReceived(userId: String?): Boolean {
        return boughtForId != null && boughtForId == userId
    }

    // A negative package count also counts as unlimited. For example, numberOfAvailablePackages =
    // -1 gives true even when unlimited is false.
    fun isTicketUnlimited(): Boolean = unlimited || numberOfAvailablePackages < 0

    // Each nullable object or Boolean is written as a presence int (0 = null, 1 = present),
    // followed by its value only when present. The Parcel constructor relies on this layout.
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
        // Event is a var, so it cannot be smart-cast after the null check, which is why the safe
        // call appears on the write.
        if (event == null) {
            writeInt(0)
        } else {
            writeInt(1)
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
        // An empty list is written as flag 1 and size 0, so it reads back as an empty list rather
        // than null.
        if (availableMonths == null) {
            writeInt(0)
        } else {
            writeInt(1)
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
