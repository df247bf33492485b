package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable
import lc.b_2

data class PhotoKey(
    @b_2("largePhotoKey")
    val largePhotoKey: String?,
    @b_2("mediumPhotoKey")
    val mediumPhotoKey: String?,
    @b_2("smallPhotoKey")
    val smallPhotoKey: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoKey> =
            object : Parcelable.Creator<PhotoKey> {
                // The order is large, medium, small, matching writeToParcel. Swapping either side
                // silently mixes sizes, since all three are strings. Nulls survive the round trip
                // through writeString and readString.
                override fun createFromParcel(parcel: Parcel): PhotoKey {
                    return PhotoKey(
                        largePhotoKey = parcel.readString(),
                        mediumPhotoKey = parcel.readString(),
                        smallPhotoKey = parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<PhotoKey?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(largePhotoKey)
        dest.writeString(mediumPhotoKey)
        dest.writeString(smallPhotoKey)
    }
}
