/*
 * Holds one activity record of a chat room, such as a user joining, with its sender and creation
 * time, and flattens it to an Android Parcel and back. writeToParcel and CREATOR must agree on
 * field order. Three strings and the type name are written in sequence, then the Timestamp, and
 * createFromParcel reads them back the same way.
 */
package com.telraren.chat.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName

/**
 * An [ActivityEntry] represents users' activity contents in a chat room such as joining a chat room.
 */
data class ActivityEntry(
    @DocumentId
    val documentId: String,
    @PropertyName("type")
    val messageType: MessageType,
    @PropertyName("senderID")
    @get:PropertyName("senderID")
    val senderId: String,
    @PropertyName("senderName")
    val senderName: String,
    @PropertyName("created")
    @get:PropertyName("created")
    val createdAt: Timestamp,
) : ChatEntry() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityEntry> = object : Parcelable.Creator<ActivityEntry> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // Any null string read from the parcel throws at the !! checks. A type name that
                // MessageType does not contain makes valueOf throw IllegalArgumentException.
                ActivityEntry(
                    documentId = readString()!!,
                    messageType = MessageType.valueOf(readString()!!),
                    senderId = readString()!!,
                    senderName = readString()!!,
                    createdAt = readParcelable<Timestamp>(ActivityEntry::class.java.classLoader)!!,
                )

            }

            override fun newArray(size: Int) = arrayOfNulls<ActivityEntry>(size)
        }
    }

    /**
     * Blank instance with empty strings, the JOINED type and the time of construction.
     */
    constructor() : this(
        documentId = "",
        messageType = MessageType.JOINED,
        senderId = "",
        senderName = "",
        createdAt = Timestamp.now(),
    )

    override fun getTimestamp(): Timestamp = createdAt
    override fun getId(): String = documentId
    override fun getAuthorId(): String = senderId

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(documentId)
            // The enum is stored by name, so CREATOR can restore it with MessageType.valueOf.
            writeString(messageType.name)
            writeString(senderId)
            writeString(senderName)
            writeParcelable(createdAt, flags)
        }
    }
}
