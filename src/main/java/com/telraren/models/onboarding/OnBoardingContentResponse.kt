/*
 * Holds one onboarding page from the server, with an optional icon and background, and carries it
 * across Android components through hand-written Parcel code. Sorting a list of these orders the
 * pages by page number. writeToParcel and CREATOR must write and read the same fields in the same
 * order, and each visual is preceded by an int presence flag.
 */
package com.telraren.models.onboarding

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OnBoardingContentResponse(
    @SerializedName("id")
    val id: Long,
    @SerializedName("version")
    val version: Int,
    @SerializedName("page")
    val page: Int,
    @SerializedName("icon")
    val icon: OnBoardingVisual?,
    @SerializedName("background")
    val background: OnBoardingVisual?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("animation")
    val animation: String?
) : Comparable<OnBoardingContentResponse>, Parcelable {
    /**
     * Compares only page, so two entries with the same page compare as 0 even when other fields
     * differ and equals is false.
     */
    override fun compareTo(other: OnBoardingContentResponse): Int = page.compareTo(other.page)

    /**
     * No-argument constructor that gives id -1, version and page 0, and null for every reference
     * field.
     */
    constructor() : this(-1L, 0, 0, null, null, null, null, null, null)

    /** PARCEL START*/
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeLong(id)
            writeInt(version)
            writeInt(page)
            // Flag 0 means no icon follows, and 1 means the icon's own fields follow;
            // createFromParcel reads this flag first to decide whether to rebuild the icon.
            if (icon == null) writeInt(0)
            else {
                writeInt(1)
                icon.writeToParcel(this, flags)
            }
            if (background == null) writeInt(0)
            else {
                writeInt(1)
                background.writeToParcel(this, flags)
            }
            writeString(title)
            writeString(subtitle)
            writeString(description)
            writeString(animation)
        }
    }


    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OnBoardingContentResponse> {
            override fun createFromParcel(parcel: Parcel) = OnBoardingContentResponse(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() != 0) OnBoardingVisual.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) OnBoardingVisual.CREATOR.createFromParcel(parcel) else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<OnBoardingContentResponse?> =
                arrayOfNulls(size)
        }
    }
    /** PARCEL END*/
}
