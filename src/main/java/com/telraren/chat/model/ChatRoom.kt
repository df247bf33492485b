package com.telraren.chat.model

import android.os.Parcel
import android.os.Parcelable
import com.telraren.events.model.ChatPackageInfo
import com.telraren.events.model.ExperienceType
import com.telraren.events.model.PackageStatus
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app

/**
 * A [ChatRoom] represents a chat channel including [ChannelInfo] and data of its packages.
 */
data class ChatRoom(
    val channelInfo: ChannelInfo,
    val packageInfo: List<ChatPackageInfo>,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatRoom> = object : Parcelable.Creator<ChatRoom> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // channelInfo is written inline with no class marker, so it must be read first
                // through ChannelInfo.CREATOR, before the counted package list.
                ChatRoom(
                    channelInfo = ChannelInfo.CREATOR.createFromParcel(parcel),
                    packageInfo = readInt().let { size ->
                        ArrayList<ChatPackageInfo>(size).also { infoList ->
                            repeat(size) { infoList.add(ChatPackageInfo.CREATOR.createFromParcel(parcel)) }
                        }
                    },
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<ChatRoom>(size)
        }
    }

    /**
     * Returns the most recent message from the [List<ChatEntry>] in [ChatRoom.channelInfo],
     * skipping [ActivityEntry] items.
     */
    fun getLastMessage(): ChatEntry? = channelInfo.messages.reversed().firstOrNull {
        // The search starts at the end of the list. It returns null when the list is empty or
        // holds only ActivityEntry items.
        it !is ActivityEntry
    }

    /**
     * Returns current user read status, or false when there is no signed-in user or no status for them.
     */
    fun isCurrentUserRead(): Boolean = run {
        val auth = FirebaseAuth.getInstance(Firebase.app)
        // With no signed-in user or no status entry, the chain yields null, and "== true" turns
        // that into false.
        auth.currentUser?.let {
            channelInfo.readStatus[it.uid]?.hasUnreadMessages
        } == true
    }

    /**
     * Returns the first main experience found among the packages, or a "view all" experience type.
     */
    fun getMainExperience2(): ExperienceType = this.packageInfo.map {
        // Every package is mapped before the first non-null value is taken. An empty list falls
        // back to the view-all type.
        it.event.mainExperience
    }.firstOrNull {
        it != null
    } ?: ExperienceType.createViewAll()

    /**
     * Returns the first event name found among the packages, or an empty string.
     */
    fun getEventName(): String = this.packageInfo.map {
        it.event.name
    }.firstOrNull {
        it != null
    } ?: ""

    /**
     * Returns the first package status found in the [List] of [ChatPackageInfo], or
     * [PackageStatus.PENDING] when none is set.
     */
    fun getPackageStatus(): PackageStatus = this.packageInfo.map {
        it.status
    }.firstOrNull {
        it != null
    } ?: PackageStatus.PENDING

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // Order must match CREATOR: the channel fields first, then the package count, then
            // each package inline.
            channelInfo.writeToParcel(out, flags)
            writeInt(packageInfo.size)
            packageInfo.forEach { it.writeToParcel(out, flags) }
        }
    }
}
