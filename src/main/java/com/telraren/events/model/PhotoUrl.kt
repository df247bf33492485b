/*
 * Holds optional large, medium and small photo URLs, parcelled as three strings in that fixed
 * order, with two extensions that pick one URL by size preference.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PhotoUrl(
    @SerializedName("largePhotoUrl")
    val largePhotoUrl: String? = null,
    @SerializedName("mediumPhotoUrl")
    val mediumPhotoUrl: String? = null,
    @SerializedName("smallPhotoUrl")
    val smallPhotoUrl: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoUrl> =
            object : Parcelable.Creator<PhotoUrl> {
                override fun createFromParcel(parcel: Parcel): PhotoUrl {
                    return PhotoUrl(
                        largePhotoUrl = parcel.readString(),
                        mediumPhotoUrl = parcel.readString(),
                        smallPhotoUrl = parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<PhotoUrl?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(largePhotoUrl)
        dest.writeString(mediumPhotoUrl)
        dest.writeString(smallPhotoUrl)
    }
}

/**
 * Prefers the largest available URL: with only medium and small set, it returns medium; null when
 * all three are null.
 */
fun PhotoUrl.image(): String? =
    largePhotoUrl ?: mediumPhotoUrl ?: smallPhotoUrl

/**
 * Reverse preference: it starts from small, so with only large set it falls back to large.
 */
fun PhotoUrl.smallestImage(): String? =
    smallPhotoUrl ?: mediumPhotoUrl ?: largePhotoUrl
