/*
 * Holds one data message of a chat room and flattens it to an Android Parcel and back: its package
 * content, type, first-message flag, sender and creation time. The DataContent is written inline
 * right after the document id. createFromParcel must therefore call DataContent.CREATOR at that
 * same point, before reading the type. Moving any write in writeToParcel means moving the matching
 * read.
 */
package com.telraren.chat.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName

/**
 * A [DataEntry] represents data contents such as [ChatPackageData] in a chat room.
 */
data class DataEntry(
    @DocumentId
    val documentId: String,
    @PropertyName("content")
    val content: DataContent,
    @PropertyName("type")
    val messageType: MessageType,
    @PropertyName("isFirstMessage")
    val isFirstMessage: Boolean,
    @PropertyName("senderID")
    @get:PropertyName("senderID")
    val senderId: String,
    @PropertyName("senderName")
    val senderName: String,
    @PropertyName("created")
    @get:PropertyName("created")
    val createdAt: Timestamp
) : ChatEntry() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataEntry> = object : Parcelable.Creator<DataEntry> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // The flag comes back as readInt() != 0, so any nonzero int reads as true. Null
                // strings throw at !!.
                DataEntry(
                    documentId = readString()!!,
                    content = DataContent.CREATOR.createFromParcel(parcel),
                    messageType = MessageType.valueOf(readString()!!),
                    isFirstMessage = readInt() != 0,
                    senderId = readString()!!,
                    senderName = readString()!!,
                    createdAt = readParcelable<Timestamp>(DataEntry::class.java.classLoader)!!,
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<DataEntry>(size)
        }
    }

    /**
     * Blank instance with an empty DataContent, the DATA type, a false flag and the current time.
     */
    constructor() : this(
        documentId = "",
        content = DataContent(),
        messageType = MessageType.DATA,
        isFirstMessage = false,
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
            content.writeToParcel(out, flags)
            writeString(messageType.name)
            // The Boolean is stored as the int 1 or 0.
            writeInt(if (isFirstMessage) 1 else 0)
            writeString(senderId)
            writeString(senderName)
            writeParcelable(createdAt, flags)
        }
    }
}
