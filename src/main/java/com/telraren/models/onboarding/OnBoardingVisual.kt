/*
 * Describes one onboarding visual, with its url, type, version and audit fields; Gson maps it from
 * JSON, and hand-written code flattens it into a Parcel. OnBoardingContentResponse writes it
 * inline through writeToParcel and rebuilds it with CREATOR, so both sides must keep the same
 * sequence of fields.
 */
package com.telraren.models.onboarding

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OnBoardingVisual(
    @SerializedName("id")
    val id: Long,
    @SerializedName("url")
    val url: String?,
    @SerializedName("version")
    val version: Int,
    @SerializedName("createdDate")
    val createdDate: String?,
    @SerializedName("lastUpdateDate")
    val lastUpdateDate: String?,
    @SerializedName("createdBy")
    val createdBy: String?,
    @SerializedName("updatedBy")
    val updatedBy: String?,
    @SerializedName("type")
    val type: String?
) : Parcelable {
    /**
     * No-argument constructor that gives id and version 0 and null for every string.
     */
    constructor() : this(0L, null, 0, null, null, null, null, null)

    override fun describeContents(): Int = 0

    /** PARCEL START*/
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The sequence is a long, a string, an int, then five strings, and it must match the reads
        // in createFromParcel exactly, or every later field is read from the wrong position.
        out.apply {
            writeLong(id)
            writeString(url)
            writeInt(version)
            writeString(createdDate)
            writeString(lastUpdateDate)
            writeString(createdBy)
            writeString(updatedBy)
            writeString(type)
        }
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OnBoardingVisual> {
            override fun createFromParcel(parcel: Parcel) = OnBoardingVisual(
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<OnBoardingVisual?> = arrayOfNulls(size)
        }
    }
    /** PARCEL END*/

}
