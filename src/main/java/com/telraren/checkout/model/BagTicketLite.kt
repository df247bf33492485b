/*
 * Carries a bag ticket's packageId, eventId, buyFor and phone. Gson annotations map these fields
 * to JSON keys, and the class is passed between Android components as a Parcelable. writeToParcel
 * and createFromParcel must keep the same field order.
 */
package com.telraren.checkout.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BagTicketLite(
    @SerializedName("packageId") val packageId: Long,
    @SerializedName("buyFor") private val buyFor: String,
    @SerializedName("phone") private val phone: String,
    @SerializedName("eventId") private val eventId: Long,
) : Parcelable {

    override fun toString(): String =
        "BagTicketLite(packageId=$packageId, eventId=$eventId, buyFor=$buyFor, phone=$phone)"

    /**
     * Combines the fields with the usual multiply-by-31 step over the same four fields that the
     * generated equals compares, so equal tickets get equal hashes.
     */
    override fun hashCode(): Int {
        var result = packageId.hashCode()
        result = result * 31 + eventId.hashCode()
        result = result * 31 + buyFor.hashCode()
        return result * 31 + phone.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(packageId)
        parcel.writeLong(eventId)
        parcel.writeString(buyFor)
        parcel.writeString(phone)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BagTicketLite> {

        /**
         * Reads in the order they were written, both longs first and then both strings; a null
         * string makes the !! throw NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): BagTicketLite {
            val packageId = parcel.readLong()
            val eventId = parcel.readLong()
            val buyFor = parcel.readString()
            val phone = parcel.readString()
            return BagTicketLite(packageId, buyFor!!, phone!!, eventId)
        }

        override fun newArray(size: Int): Array<BagTicketLite?> = arrayOfNulls(size)
    }
}
