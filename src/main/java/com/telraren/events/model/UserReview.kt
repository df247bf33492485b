package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable

import lc.b_2

data class UserReview(
        @b_2("userReviewId")
        val userReviewId: Int,
        @b_2("user")
        val user: String?,
        @b_2("date")
        val date: Long,
        @b_2("reviewText")
        val reviewText: String?,
        @b_2("score")
        val score: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match createFromParcel's read order exactly, because reordering either side
     * shifts every later field.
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
            // Reads userReviewId, user, date, reviewText and score, which is the order
            // writeToParcel used.
            return UserReview(parcel.readInt(), parcel.readString(), parcel.readLong(), parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<UserReview?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UserReview> = Creator()
    }
}
