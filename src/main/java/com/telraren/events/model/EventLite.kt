/*
 * Carries an event's id, name, optional photo URL and optional main experience, and flattens them
 * into an Android Parcel and back. Each nullable field is written as a 0/1 presence flag followed
 * by its own parcel data. Creator reads in exactly that order, so writeToParcel and Creator must
 * always change together.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EventLite(@SerializedName("id") val id: Long,
                     @SerializedName("name") val name: String,
                     @SerializedName("photoUrl") val photoUrl: PhotoUrl?,
                     @SerializedName("mainExperience") val mainExperience: ExperienceType?) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        if (photoUrl == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            photoUrl.writeToParcel(out, flags)
        }
        if (mainExperience == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mainExperience.writeToParcel(out, flags)
        }
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<EventLite> {
        /**
         * name is always written from a non-null String, so the !! only fails on a parcel that is
         * out of step with writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = EventLite(parcel.readLong(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else PhotoUrl.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ExperienceType.CREATOR.createFromParcel(parcel))

        override fun newArray(size: Int) = arrayOfNulls<EventLite>(size)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<EventLite> = Creator()
    }
}
