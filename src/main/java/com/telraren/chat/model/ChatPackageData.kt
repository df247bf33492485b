/*
 * Carries one package shared in a chat, with its address, ids, name, participation date and
 * status, and converts it to and from an Android Parcel. Fields are written as string, long,
 * string, long, long and then the status name, and CREATOR reads the same sequence. DataContent
 * embeds these bytes inline, so a change here shifts every read that follows them.
 */
package com.telraren.chat.model

import android.os.Parcel
import android.os.Parcelable
import com.telraren.events.model.PackageStatus
import com.google.firebase.firestore.PropertyName

/**
 * A [ChatPackageData] contains the data of a package shared in a chat room.
 */
data class ChatPackageData(
    @PropertyName("address")
    val address: String,
    @PropertyName("packageId")
    val packageId: Long,
    @PropertyName("packageName")
    val packageName: String,
    @PropertyName("participationDate")
    val participationDate: Long,
    @PropertyName("participationId")
    val participationId: Long,
    @PropertyName("state")
    val status: PackageStatus,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatPackageData> = object : Parcelable.Creator<ChatPackageData> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // enumValueOf throws IllegalArgumentException if the stored name is not a
                // PackageStatus constant, and a null string throws at !!.
                ChatPackageData(
                    address = readString()!!,
                    packageId = readLong(),
                    packageName = readString()!!,
                    participationDate = readLong(),
                    participationId = readLong(),
                    status = enumValueOf<PackageStatus>(readString()!!),
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<ChatPackageData>(size)
        }
    }

    /**
     * Blank instance with zero ids and date, empty strings and the WAITING_FOR_APPROVAL status.
     */
    constructor() : this(
        address = "",
        packageId = 0L,
        packageName = "",
        participationDate = 0L,
        participationId = 0L,
        status = PackageStatus.WAITING_FOR_APPROVAL,
    )

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(address)
            writeLong(packageId)
            writeString(packageName)
            writeLong(participationDate)
            writeLong(participationId)
            writeString(status.name)
        }
    }
}
