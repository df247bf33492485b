/*
 * Pairs an image id and version with an optional PhotoUrl, parsed by Gson and carried as a
 * Parcelable. The parcel holds id, then a 0/1 flag for photoUrl followed by its fields when
 * present, then version.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("id")
    val id: Int,
    @SerializedName("photoUrl")
    val photoUrl: PhotoUrl?,
    @SerializedName("version")
    val version: Int
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
            override fun createFromParcel(source: Parcel): Image {
                // Arguments are evaluated left to right, so the flag is read after id, and the
                // PhotoUrl fields are consumed before version is read.
                return Image(source.readInt(), if (source.readInt() == 0) null else PhotoUrl.CREATOR.createFromParcel(source), source.readInt()

                )
            }

            override fun newArray(size: Int): Array<Image?> {
                return arrayOfNulls(size)

            }
        }
    }

    override fun describeContents(): Int {
        return 0

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        if (photoUrl == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            photoUrl.writeToParcel(dest, flags)
        }
        dest.writeInt(version)

    }
}
