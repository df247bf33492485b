/*
 * Carries one scheduled date of an event, with its start and end as long values and a city, and
 * passes it between components as a Parcelable. isInCalendar is the only mutable field, and it
 * defaults to false.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EventDate(
    @SerializedName("city") val city: String?,
    @SerializedName("endDate") val endDate: Long,
    @SerializedName("eventId") val eventId: Long,
    @SerializedName("startDate") val startDate: Long,
    var isInCalendar: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(city)
        parcel.writeLong(endDate)
        parcel.writeLong(eventId)
        parcel.writeLong(startDate)
        // The Boolean travels as an int, 1 for true, and createFromParcel restores it by testing
        // for non-zero.
        parcel.writeInt(if (isInCalendar) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EventDate> {
        /**
         * Fields are read back in the order they were written. Swapping any two of the long reads
         * would silently mix up the dates and the id.
         */
        override fun createFromParcel(parcel: Parcel) = EventDate(
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<EventDate>(size)
    }
}
