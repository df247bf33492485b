/*
 * Holds one rating question with a star flag, a mutable rating that defaults to 0 and optional
 * free-text input. Gson maps it from JSON, and it is copied through an Android Parcel. Creator
 * must read id, question, star flag, rating and input in the order writeToParcel writes them.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EventRatingQuestion(@SerializedName(value = "id") val id: Int,
                               @SerializedName(value = "question") val question: String,
                               @SerializedName(value = "hasStars") val hasStars: Boolean,
                               @SerializedName(value = "rating") var rating: Int = 0,
                               @SerializedName(value = "input") var input: String?) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(question)
        // hasStars is stored as 1 or 0, and the reader treats any nonzero int as true.
        out.writeInt(if (hasStars) 1 else 0)
        out.writeInt(rating)
        // writeString accepts null, so a missing input comes back as null without a separate
        // presence flag.
        out.writeString(input)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<EventRatingQuestion> {
        override fun createFromParcel(parcel: Parcel) = EventRatingQuestion(parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<EventRatingQuestion>(size)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<EventRatingQuestion> = Creator()
    }
}
