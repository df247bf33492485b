/*
 * Carries three optional photo keys for the large, medium and small sizes, parsed from JSON by
 * Gson and passed in parcels, including nested inside Participants lists.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PhotoKey(
    @SerializedName("largePhotoKey")
    val largePhotoKey: String?,
    @SerializedName("mediumPhotoKey")
    val mediumPhotoKey: String?,
    @SerializedName("smallPhotoKey")
    val smallPhotoKey: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoKey> =
            object : Parcelable.Creator<PhotoKey> {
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
        // The three strings are written in large, medium, small order, and createFromParcel reads
        // them back in that same order; swapping either side would shift values into the wrong
        // fields. Null keys survive the round trip because Parcel strings can carry null.
        dest.writeString(largePhotoKey)
        dest.writeString(mediumPhotoKey)
        dest.writeString(smallPhotoKey)
    }
}
