package com.telraren.chat.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName

/**
 * A [ReadStatus] is one participant's state in a chat room: whether they have the chat open and
 * how many messages they have not read yet.
 */
data class ReadStatus(
    @PropertyName("active")
    val active: Boolean,
    @PropertyName("hasUnreadMessages")
    val hasUnreadMessages: Boolean,
    @PropertyName("numberOfUnreadMessages")
    val numberOfUnreadMessages: Int,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReadStatus> = object : Parcelable.Creator<ReadStatus> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                ReadStatus(
                    active = readInt() != 0,
                    hasUnreadMessages = readInt() != 0,
                    numberOfUnreadMessages = readInt(),
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<ReadStatus>(size)
        }
    }

    /**
     * No-arg constructor for Firestore mapping.
     */
    constructor() : this(
        active = false,
        hasUnreadMessages = false,
        numberOfUnreadMessages = 0,
    )

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(if (active) 1 else 0)
            writeInt(if (hasUnreadMessages) 1 else 0)
            writeInt(numberOfUnreadMessages)
        }
    }
}
