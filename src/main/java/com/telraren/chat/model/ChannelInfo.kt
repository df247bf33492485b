/*
 * Describes one chat channel and moves it through an Android Parcel: the two participant ids, an
 * order number, a per-user read-status map, the message list and the creation time. writeToParcel
 * lays out the strings first, then each collection as a count followed by its items, then the
 * Timestamp. CREATOR reads in exactly that order, so the two must change together. withMessages
 * builds a copy that differs only in its message list.
 */
package com.telraren.chat.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName

/**
 * A [ChannelInfo] represents details of a chat room including users' information, order number,
 * read status and records of messages.
 */
data class ChannelInfo(
    @DocumentId
    val channelId: String,
    @PropertyName("userId")
    val userId: String,
    @PropertyName("vendorId")
    val vendorId: String,
    @PropertyName("orderNo")
    val orderNumber: String,
    @PropertyName("status")
    val readStatus: Map<String, ReadStatus>,
    @PropertyName("messages")
    val messages: List<ChatEntry>,
    @PropertyName("created")
    val createdAt: Timestamp,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelInfo> = object : Parcelable.Creator<ChannelInfo> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                ChannelInfo(
                    channelId = readString()!!,
                    userId = readString()!!,
                    vendorId = readString()!!,
                    orderNumber = readString()!!,
                    readStatus = readInt().let { size ->
                        LinkedHashMap<String, ReadStatus>(size).also { map ->
                            repeat(size) {
                                // Each map entry is a key followed by the ReadStatus body with no
                                // class name, so it is rebuilt directly through
                                // ReadStatus.CREATOR. The LinkedHashMap keeps the keys in the
                                // order they appear in the parcel.
                                map[readString()!!] = ReadStatus.CREATOR.createFromParcel(parcel)
                            }
                        }
                    },
                    messages = readInt().let { size ->
                        ArrayList<ChatEntry>(size).also { list ->
                            repeat(size) {
                                // Messages are written with writeParcelable, which stores the
                                // concrete class name, so readParcelable can restore
                                // ActivityEntry, DataEntry or any other ChatEntry subtype through
                                // that class's CREATOR. A null entry throws at !!.
                                list.add(readParcelable<ChatEntry>(ChannelInfo::class.java.classLoader)!!)
                            }
                        }
                    },
                    createdAt = readParcelable<Timestamp>(ChannelInfo::class.java.classLoader)!!,
                )
            }

            override fun newArray(size: Int): Array<ChannelInfo?> = arrayOfNulls(size)
        }

        /**
         * Returns a new [ChannelInfo] with an updated [List] of [ChatEntry].
         * @param channelInfo Source [ChannelInfo].
         * @param messages [ArrayList] of new [ChatEntry].
         */
        @JvmStatic
        fun withMessages(
            channelInfo: ChannelInfo,
            messages: ArrayList<ChatEntry>
        ): ChannelInfo = ChannelInfo(
            channelId = channelInfo.channelId,
            userId = channelInfo.userId,
            vendorId = channelInfo.vendorId,
            orderNumber = channelInfo.orderNumber,
            readStatus = channelInfo.readStatus,
            messages = messages,
            createdAt = channelInfo.createdAt
        )
    }

    /**
     * Blank instance with empty ids, an empty map and list, and the current time.
     */
    constructor() : this(
        channelId = "",
        userId = "",
        vendorId = "",
        orderNumber = "",
        readStatus = mapOf(),
        messages = listOf(),
        createdAt = Timestamp.now(),
    )


    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(channelId)
            writeString(userId)
            writeString(vendorId)
            writeString(orderNumber)
            // Example: a map with two users is written as 2, then key1, status1, key2, status2.
            // The reader relies on the count coming first.
            writeInt(readStatus.size)
            readStatus.entries.forEach { (key, value) ->
                writeString(key)
                value.writeToParcel(this, flags)
            }
            writeInt(messages.size)
            messages.forEach { writeParcelable(it, flags) }
            writeParcelable(createdAt, flags)
        }
    }
}
