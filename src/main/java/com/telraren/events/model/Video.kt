package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable

import lc.b_2

data class Video(
        @b_2("id")
        val id: Int,
        @b_2("thumbnailUrl")
        val thumbnailUrl: String?,
        @b_2("version")
        val version: Int,
        @b_2("videoUrl")
        val videoUrl: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This field order is the parcel layout, and createFromParcel must read it back in the same
     * sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(thumbnailUrl)
        out.writeInt(version)
        out.writeString(videoUrl)
    }

    class Creator : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            // Reads id, thumbnailUrl, version and videoUrl in write order, so null strings come
            // back as null.
            return Video(parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Video> = Creator()
    }
}
