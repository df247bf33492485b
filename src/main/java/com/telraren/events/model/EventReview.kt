/*
 * Holds one page of review data: counts, paging sizes, an average score, an optional per-star
 * breakdown and an optional list of user reviews. Gson maps it from JSON, and it is copied through
 * an Android Parcel. hasCurrentUserReviewed scans that list for a matching user. writeToParcel and
 * Creator share one field order in which each nullable member carries a 0/1 presence flag. The
 * review list also carries its size, so the reader knows how many items to rebuild.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EventReview(@SerializedName(value = "numberOfElements") val numberOfElements: Int,
                       @SerializedName(value = "numberOfReviewsPerStart") val numberOfReviewsPerStart: NumberOfReviewsPerStart? = null,
                       @SerializedName(value = "reviewScore") val reviewScore: Double,
                       @SerializedName(value = "size") val size: Int,
                       @SerializedName(value = "totalElements") val totalElements: Int,
                       @SerializedName(value = "totalPages") val totalPages: Int,
                       @SerializedName(value = "userReviews") val userReviews: List<UserReview>?) : Parcelable {

    /**
     * Returns false when the list is null. It also returns false when user is null, because the
     * it.user != null check rules out a null match. For reviews by "u1" and "u2", passing "u2"
     * gives true.
     */
    fun hasCurrentUserReviewed(user: String?): Boolean {
        return userReviews?.any { it.user != null && it.user == user } ?: false
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(numberOfElements)
        if (numberOfReviewsPerStart == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            numberOfReviewsPerStart.writeToParcel(out, flags)
        }
        out.writeDouble(reviewScore)
        out.writeInt(size)
        out.writeInt(totalElements)
        out.writeInt(totalPages)
        if (userReviews == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The size follows the flag, so an empty list writes 1, 0 and comes back empty rather
            // than null. Two reviews write 1, 2 and then both records.
            out.writeInt(userReviews.size)
            userReviews.forEach { it.writeToParcel(out, flags) }
        }
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<EventReview> {
        override fun createFromParcel(parcel: Parcel): EventReview {
            val numberOfElements = parcel.readInt()
            val numberOfReviewsPerStart = if (parcel.readInt() == 0) null else NumberOfReviewsPerStart.CREATOR.createFromParcel(parcel)
            val reviewScore = parcel.readDouble()
            val size = parcel.readInt()
            val totalElements = parcel.readInt()
            val totalPages = parcel.readInt()
            val userReviews = if (parcel.readInt() == 0) null else {
                val count = parcel.readInt()
                val list = ArrayList<UserReview>(count)
                repeat(count) { list.add(UserReview.CREATOR.createFromParcel(parcel)) }
                list
            }
            return EventReview(numberOfElements, numberOfReviewsPerStart, reviewScore, size, totalElements, totalPages, userReviews)
        }

        override fun newArray(size: Int) = arrayOfNulls<EventReview>(size)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<EventReview> = Creator()
    }
}
