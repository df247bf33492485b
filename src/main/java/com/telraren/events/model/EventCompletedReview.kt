/*
 * Holds a finished event as received through Gson and passes it between Android components as a
 * Parcelable. Display helpers turn city and address into one location line, and turn the
 * epoch-millisecond start and end into time and date text through Joda-Time. writeToParcel and
 * createFromParcel must keep exactly the same field order: nullable nested objects are preceded by
 * a 0/1 presence flag, status travels as its enum name, and questions travel as a count followed
 * by each item.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable
import com.telraren.wallet.model.WalletTicketStatus
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

data class EventCompletedReview(
    @SerializedName("mainExperience") val mainExperience: ExperienceType?,
    @SerializedName("image") val image: Image?,
    @SerializedName("endDate") val endDate: Long,
    @SerializedName("startDate") val startDate: Long,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("coins") val coins: Int,
    @SerializedName("eventId") val eventId: String?,
    @SerializedName("name") val name: String,
    @SerializedName("address") val address: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("status") val status: WalletTicketStatus,
    @SerializedName("questions") val questions: ArrayList<EventRatingQuestion>
) : Parcelable {

    fun location() = (city ?: "").let { firstPart ->
        val secondPart = address ?: ""

        // For example, city "Paris" with address "1 Rue X" gives "Paris, 1 Rue X". A blank address
        // gives just the city, and a null city with that address gives ", 1 Rue X".
        if (secondPart.isBlank()) firstPart else "$firstPart, $secondPart"
    }

    /**
     * DateTime(long) uses the default time zone, so both times show in device-local clock time,
     * e.g. "09:00 - 17:30".
     */
    fun time() =
        with(DateTimeFormat.forPattern("HH:mm")) {
            "${DateTime(startDate).toString(this)} - ${DateTime(endDate).toString(this)}"
        }

    /**
     * Only the start day is shown, and the month abbreviation follows the default locale.
     */
    fun date() =
        with(DateTimeFormat.forPattern("MMM dd, yyyy")) {
            DateTime(startDate).toString(this)
        }

    override fun writeToParcel(parcel: Parcel, flag: Int) = with(parcel) {
        // A 0 flag tells createFromParcel to skip this object, while a 1 means its fields follow.
        if (mainExperience == null) {
            writeInt(0)
        } else {
            writeInt(1)
            mainExperience.writeToParcel(this, flag)
        }
        if (image == null) {
            writeInt(0)
        } else {
            writeInt(1)
            image.writeToParcel(this, flag)
        }
        writeLong(endDate)
        writeLong(startDate)
        writeDouble(latitude)
        writeDouble(longitude)
        writeInt(coins)
        writeString(eventId)
        writeString(name)
        writeString(address)
        writeString(city)
        // The status is written by name so that valueOf can restore it, and a name that matches no
        // constant would throw on read.
        writeString(status.name)
        // The count tells the reader how many questions to read back and pre-sizes its list.
        writeInt(questions.size)
        questions.forEach { it.writeToParcel(this, flag) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<EventCompletedReview> {
        /**
         * Values are read in the same order writeToParcel wrote them. Name and status use !!, so a
         * null string in either slot throws.
         */
        override fun createFromParcel(parcel: Parcel) = EventCompletedReview(
            if (parcel.readInt() == 0) null else ExperienceType.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            WalletTicketStatus.valueOf(parcel.readString()!!),
            parcel.readInt().let { count ->
                ArrayList<EventRatingQuestion>(count).also { questions ->
                    repeat(count) {
                        questions += EventRatingQuestion.CREATOR.createFromParcel(parcel)
                    }
                }
            }
        )

        override fun newArray(n: Int) = arrayOfNulls<EventCompletedReview>(n)
    }
}
