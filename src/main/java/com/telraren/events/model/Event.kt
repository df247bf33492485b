package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable
import lc.b_2

data class Event(
    @b_2("id")
    val id: Long,

    @b_2("name")
    val name: String?,

    @b_2("startDate")
    val startDate: Long,

    @b_2("endDate")
    val endDate: Long,

    @b_2("photoUrl")
    val photoUrl: PhotoUrl?,

    @b_2("favorite")
    var favorite: Boolean,

    @b_2("address")
    val address: String?,

    @b_2("bonus")
    val bonus: Int,

    @b_2("price")
    val price: Double,

    @b_2("currency")
    val currency: String?,

    @b_2("sale")
    val sale: Double,

    @b_2("participants")
    val participants: Participants? = null,

    @b_2("friends")
    val friends: Int,

    @b_2("mainExperience")
    val mainExperience: ExperienceType?,

    @b_2("country")
    val country: Country?,

    @b_2("rating")
    val rating: Int,

    @b_2("eventReview")
    val eventReview: EventReview?,

    @b_2("city")
    val city: String?,

    @b_2("latitude")
    val latitude: Double,

    @b_2("longitude")
    val longitude: Double,

    @b_2("dates")
    val dates: List<EventDate>?,

    @b_2("description")
    val description: String?,

    @b_2("experiences")
    val experiences: List<ExperienceType>?,

    @b_2("hasHealthTerms")
    val hasHealthTerms: Boolean,

    @b_2("hasTickets")
    val hasTickets: Boolean,

    @b_2("minAge")
    val minAge: Int,

    @b_2("media")
    val media: Media?,

    @b_2("packages")
    val packages: List<EventTicket>?,

    @b_2("reviewable")
    val reviewable: Boolean,

    @b_2("userCoins")
    val userCoins: Int,

    @b_2("wishlist")
    val wishList: FriendsList?,

    @b_2("experienced")
    val experienced: FriendsList?

) : Parcelable {

    override fun describeContents(): Int = 0

    // Nullable values are preceded by a 0/1 presence flag
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Every field is written in constructor order, and createFromParcel reads them back in the
        // same sequence, so adding, removing or reordering a field means changing both methods
        // together.
        out.writeLong(id)
        // Nullable strings take no presence flag because writeString and readString carry null
        // themselves.
        out.writeString(name)
        out.writeLong(startDate)
        out.writeLong(endDate)
        if (photoUrl == null) out.writeInt(0)
        else {
            out.writeInt(1)
            photoUrl.writeToParcel(out, flags)
        }
        // Booleans are stored as ints; any nonzero value reads back as true.
        out.writeInt(if (favorite) 1 else 0)
        out.writeString(address)
        out.writeInt(bonus)
        out.writeDouble(price)
        out.writeString(currency)
        out.writeDouble(sale)

        if (participants == null) out.writeInt(0)
        else {
            out.writeInt(1)
            participants.writeToParcel(out, flags)
        }

        out.writeInt(friends)
        if (mainExperience == null) out.writeInt(0)
        else {
            out.writeInt(1)
            mainExperience.writeToParcel(out, flags)
        }

        if (country == null) out.writeInt(0)
        else {
            out.writeInt(1)
            country.writeToParcel(out, flags)
        }

        out.writeInt(rating)
        if (eventReview == null) out.writeInt(0)
        else {
            out.writeInt(1)
            eventReview.writeToParcel(out, flags)
        }

        out.writeString(city)
        out.writeDouble(latitude)
        out.writeDouble(longitude)

        // A list is written as a presence flag, then its size, then each element; for example, two
        // dates write 1, 2 and then two EventDate bodies, while null writes a single 0.
        if (dates == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(dates.size)
            dates.forEach { it.writeToParcel(out, flags) }
        }

        out.writeString(description)
        if (experiences == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(experiences.size)
            experiences.forEach { it.writeToParcel(out, flags) }
        }

        out.writeInt(if (hasHealthTerms) 1 else 0)
        out.writeInt(if (hasTickets) 1 else 0)
        out.writeInt(minAge)
        if (media == null) out.writeInt(0)
        else {
            out.writeInt(1)
            media.writeToParcel(out, flags)
        }

        if (packages == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(packages.size)
            packages.forEach { it.writeToParcel(out, flags) }
        }
        out.writeInt(if (reviewable) 1 else 0)
        out.writeInt(userCoins)
        if (wishList == null) out.writeInt(0)
        else {
            out.writeInt(1)
            wishList.writeToParcel(out, flags)
        }
        if (experienced == null) out.writeInt(0)
        else {
            out.writeInt(1)
            experienced.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            // Arguments are positional and must follow both the constructor's declaration order
            // and the write order in writeToParcel; participants has a default but still has to be
            // passed here to keep later reads aligned.
            return Event(
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                if (parcel.readInt() == 0) null else PhotoUrl.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readDouble(),
                if (parcel.readInt() == 0) null else Participants.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else ExperienceType.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Country.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else EventReview.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    // A negative size from a corrupted parcel makes the ArrayList constructor
                    // throw IllegalArgumentException.
                    val dates = ArrayList<EventDate>(size)
                    repeat(size) { dates += EventDate.CREATOR.createFromParcel(parcel) }
                    dates
                },
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val experiences = ArrayList<ExperienceType>(size)
                    repeat(size) { experiences += ExperienceType.CREATOR.createFromParcel(parcel) }
                    experiences
                },
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else Media.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val packages = ArrayList<EventTicket>(size)
                    repeat(size) { packages += EventTicket.CREATOR.createFromParcel(parcel) }
                    packages
                },
                parcel.readInt() != 0,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else FriendsList.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FriendsList.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * The returned array holds only nulls; the framework fills it.
         */
        override fun newArray(size: Int): Array<Event?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Event> = Creator()
    }
}
