package com.telraren.chat.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName

/**
 * A [MessageEntry] represents a text message a participant sent in a chat room.
 */
data class MessageEntry(
    @DocumentId
    val documentId: String = "",
    @PropertyName("content")
    val content: TextContent,
    @PropertyName("type")
    val messageType: MessageType = MessageType.TEXT,
    @PropertyName("senderID")
    @get:PropertyName("senderID")
    val senderId: String,
    @PropertyName("senderName")
    val senderName: String,
    @PropertyName("created")
    @get:PropertyName("created")
    val createdAt: Timestamp = Timestamp.now(),
) : ChatEntry() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageEntry> = object : Parcelable.Creator<MessageEntry> {
            // Fields are read in the order writeToParcel writes them.
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                MessageEntry(
                    documentId = readString()!!,
                    content = TextContent.CREATOR.createFromParcel(parcel),
                    messageType = MessageType.valueOf(readString()!!),
                    senderId = readString()!!,
                    senderName = readString()!!,
                    createdAt = readParcelable<Timestamp>(MessageEntry::class.java.classLoader)!!,
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<MessageEntry>(size)
        }
    }

    /**
     * No-arg constructor for Firestore mapping. It defaults to an empty TEXT entry.
     */
    constructor() : this(
        content = TextContent(),
        senderId = "",
        senderName = "",
    )

    override fun getTimestamp(): Timestamp = createdAt
    override fun getId(): String = documentId
    override fun getAuthorId(): String = senderId

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(documentId)
            content.writeToParcel(out, flags)
            writeString(messageType.name)
            writeString(senderId)
            writeString(senderName)
            writeParcelable(createdAt, flags)
        }
    }
}
