/*
 * Gson-mapped chat package record carrying vendor, participation, status, ticket details and the
 * event, and it can be written to and rebuilt from a Parcel. writeToParcel and
 * Creator.createFromParcel walk the fields in the same order. The nested ticket and event are
 * written inline into the same parcel through their own writeToParcel methods and read back
 * through their CREATORs.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChatPackageInfo(
    @SerializedName("vendorId")
    val vendorId: String?,
    @SerializedName("vendorName")
    val vendorName: String?,
    @SerializedName("participationId")
    val participationId: Long,
    @SerializedName("status")
    val status: PackageStatus,
    @SerializedName("participationDate")
    val participationDate: Long,
    @SerializedName("packageDetails")
    val packageDetails: EventTicket,
    @SerializedName("event")
    val event: Event,
    @SerializedName("userFullName")
    val userFullName: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vendorId)
        parcel.writeString(vendorName)
        parcel.writeLong(participationId)
        // The status travels as its enum constant name and is read back with valueOf, which throws
        // IllegalArgumentException on an unknown name.
        parcel.writeString(status.name)
        parcel.writeLong(participationDate)
        // The nested objects are written inline with no length or null marker, so the reads must
        // consume exactly what these writes produce, in this order.
        packageDetails.writeToParcel(parcel, flags)
        event.writeToParcel(parcel, flags)
        parcel.writeString(userFullName)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ChatPackageInfo> {
        override fun createFromParcel(parcel: Parcel): ChatPackageInfo {
            return ChatPackageInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                PackageStatus.valueOf(parcel.readString()!!),
                parcel.readLong(),
                EventTicket.CREATOR.createFromParcel(parcel),
                Event.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ChatPackageInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatPackageInfo> = Creator()
    }
}
