/*
 * Models a user review that Gson reads from JSON and that Android passes between components as a
 * Parcelable; writing and reading must keep the same field order.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserReview(
        @SerializedName("userReviewId")
        val userReviewId: Int,
        @SerializedName("user")
        val user: String?,
        @SerializedName("date")
        val date: Long,
        @SerializedName("reviewText")
        val reviewText: String?,
        @SerializedName("score")
        val score: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written as int, string, long, string, int, and createFromParcel must read them in
     * exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(userReviewId)
        out.writeString(user)
        out.writeLong(date)
        out.writeString(reviewText)
        out.writeInt(score)
    }

    class Creator : Parcelable.Creator<UserReview> {
        override fun createFromParcel(parcel: Parcel): UserReview {
            // Reads follow the write order, and a null string goes into the nullable user or
            // reviewText.
            return UserReview(parcel.readInt(), parcel.readString(), parcel.readLong(), parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<UserReview?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which is where Android looks up a Parcelable's
         * creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UserReview> = Creator()
    }
}
