/*
 * Holds review counts for each star rating, read from the JSON keys "1" to "5", and lets them
 * travel between Android components in a Parcel. writeToParcel writes the five counts from one
 * star to five, and CREATOR reads them back in that same order.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NumberOfReviewsPerStart(
    @SerializedName("1")
    val starts1: Int,
    @SerializedName("2")
    val starts2: Int,
    @SerializedName("3")
    val starts3: Int,
    @SerializedName("4")
    val starts4: Int,
    @SerializedName("5")
    val starts5: Int
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(starts1)
        out.writeInt(starts2)
        out.writeInt(starts3)
        out.writeInt(starts4)
        out.writeInt(starts5)
    }

    /**
     * Nothing written here is a file descriptor, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NumberOfReviewsPerStart> {
        override fun createFromParcel(parcel: Parcel): NumberOfReviewsPerStart {
            // Parcel values are positional, so these reads must match the write order; a swap
            // would move counts between star levels.
            return NumberOfReviewsPerStart(
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt()
            )
        }

        /**
         * Used when a Parcel reads an array of these, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<NumberOfReviewsPerStart?> {
            return arrayOfNulls(size)
        }
    }
}
