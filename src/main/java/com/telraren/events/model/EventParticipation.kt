/*
 * Holds one participation record with its id, username, date and status, read from JSON by Gson
 * and passed through an Android Parcel. The enum status travels as its constant name. Creator
 * reads the four values in the same order writeToParcel writes them.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EventParticipation(
        @SerializedName(value = "participationId") val participationId: Long,
        @SerializedName(value = "username") var username: String,
        @SerializedName(value = "participationDate") val participationDate: Long,
        @SerializedName(value = "status") val status: PackageStatus) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(participationId)
        out.writeString(username)
        out.writeLong(participationDate)
        out.writeString(status.name)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<EventParticipation> {
        /**
         * PackageStatus.valueOf throws IllegalArgumentException if the parcel holds a name that
         * matches no constant.
         */
        override fun createFromParcel(parcel: Parcel) = EventParticipation(parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                PackageStatus.valueOf(parcel.readString()!!))

        override fun newArray(size: Int) = arrayOfNulls<EventParticipation>(size)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<EventParticipation> = Creator()
    }
}
