/*
 * Holds one event as received from JSON, where Gson maps each field by its SerializedName key, and
 * lets Android pass it between components as a Parcelable. writeToParcel writes every field in
 * constructor order, and Creator.createFromParcel reads them back in that same order, passing the
 * values positionally into the constructor. Adding, removing or reordering a field therefore means
 * changing the constructor, the writer and the reader together. Nested objects delegate to their
 * own writeToParcel and CREATOR, so the layout of each nested type is embedded inside this one.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The order of these parameters is part of the parcel layout, because createFromParcel supplies
 * all of them positionally; the default on participants is never used by the reader.
 */
data class Event(
    @SerializedName("id")
    val id: Long,

    @SerializedName("name")
    val name: String?,

    @SerializedName("startDate")
    val startDate: Long,

    @SerializedName("endDate")
    val endDate: Long,

    @SerializedName("photoUrl")
    val photoUrl: PhotoUrl?,

    @SerializedName("favorite")
    var favorite: Boolean,

    @SerializedName("address")
    val address: String?,

    @SerializedName("bonus")
    val bonus: Int,

    @SerializedName("price")
    val price: Double,

    @SerializedName("currency")
    val currency: String?,

    @SerializedName("sale")
    val sale: Double,

    @SerializedName("participants")
    val participants: Participants? = null,

    @SerializedName("friends")
    val friends: Int,

    @SerializedName("mainExperience")
    val mainExperience: ExperienceType?,

    @SerializedName("country")
    val country: Country?,

    @SerializedName("rating")
    val rating: Int,

    @SerializedName("eventReview")
    val eventReview: EventReview?,

    @SerializedName("city")
    val city: String?,

    @SerializedName("latitude")
    val latitude: Double,

    @SerializedName("longitude")
    val longitude: Double,

    @SerializedName("dates")
    val dates: List<EventDate>?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("experiences")
    val experiences: List<ExperienceType>?,

    @SerializedName("hasHealthTerms")
    val hasHealthTerms: Boolean,

    @SerializedName("hasTickets")
    val hasTickets: Boolean,

    @SerializedName("minAge")
    val minAge: Int,

    @SerializedName("media")
    val media: Media?,

    @SerializedName("packages")
    val packages: List<EventTicket>?,

    @SerializedName("reviewable")
    val reviewable: Boolean,

    @SerializedName("userCoins")
    val userCoins: Int,

    @SerializedName("wishlist")
    val wishList: FriendsList?,

    @SerializedName("experienced")
    val experienced: FriendsList?

) : Parcelable {

    // Returns 0 because the parcel carries no special objects such as file descriptors.
    override fun describeContents(): Int = 0

    // Nullable values are preceded by a 0/1 presence flag
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        // Strings need no presence flag, since Parcel.writeString accepts null and readString
        // returns it.
        out.writeString(name)
        out.writeLong(startDate)
        out.writeLong(endDate)
        if (photoUrl == null) out.writeInt(0)
        else {
            out.writeInt(1)
            // The same flags pass through to the nested object, whose bytes follow directly after
            // its presence flag of 1.
            photoUrl.writeToParcel(out, flags)
        }
        // Booleans are stored as ints, and the reader treats any non-zero value as true.
        out.writeInt(if (favorite) 1 else 0)
        out.writeString(address)
        out.writeInt(bonus)
        out.writeDouble(price)
        out.writeString(currency)
        out.writeDouble(sale)

        // The participants flag must sit between sale and friends, because that is where the
        // reader expects it.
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

        if (dates == null) out.writeInt(0)
        else {
            out.writeInt(1)
            // The size follows the presence flag, so an empty list round-trips as flag 1 and size
            // 0 rather than null. For example, two dates write 1, 2 and then two EventDate
            // records.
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
        // minAge is read back as a plain int, in the slot between hasTickets and the media flag.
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
        // reviewable and userCoins come after packages, so any extra package element written here
        // would shift these reads.
        out.writeInt(if (reviewable) 1 else 0)
        out.writeInt(userCoins)
        // wishList and experienced share the FriendsList type, so only their order tells them
        // apart on read.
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

    // Rebuilds an Event by consuming the parcel in exactly the order writeToParcel produced it.
    class Creator : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            // Each argument reads from the current parcel position. For example, the fifth
            // argument first reads the photoUrl flag, and only if that flag is non-zero does it
            // read a PhotoUrl.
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
                    // The list is allocated with the stored size as its initial capacity.
                    val dates = ArrayList<EventDate>(size)
                    // Exactly size records are read, which leaves the cursor on the description
                    // string that follows.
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
                    // This mirrors the packages branch of the writer, reading the flag, then the
                    // count, then that many EventTicket records.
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
         * Android uses this to allocate arrays of Events, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<Event?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android framework looks
         * for a Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Event> = Creator()
    }
}
