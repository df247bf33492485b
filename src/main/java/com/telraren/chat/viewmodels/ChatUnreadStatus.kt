package com.telraren.chat.viewmodels

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the chat prompt shows: reservations still to book, or unread messages; the maps go from
 * channel id to that channel's count.
 */
sealed class ChatUnreadStatus : Parcelable {
    abstract val count: Int

    @Parcelize
    data class PendingReservations(
        val pendingCount: Int,
        val pendingReservationChannels: Map<String, Int>
    ) : ChatUnreadStatus() {
        override val count: Int get() = pendingCount
    }

    @Parcelize
    data class UnreadMessages(
        val unreadCounts: Map<String, Int>,
        val unreadMessageChannels: Map<String, Int> = unreadCounts
    ) : ChatUnreadStatus() {
        override val count: Int get() = unreadCounts.values.sum()
    }
}
