/*
 * Gson-mapped country entry where only the id is required and the name, flag, phone prefix and
 * code may be null. It round-trips through a Parcel in declaration order.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Country(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("flag")
    val flag: String? = null,
    @SerializedName("phonePrefix")
    val phonePrefix: String? = null,
    @SerializedName("code")
    val code: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // writeString accepts null and readString returns it, so the optional fields come back as
        // null after the round trip.
        parcel.writeString(name)
        parcel.writeString(flag)
        parcel.writeString(phonePrefix)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Country> {
        override fun createFromParcel(parcel: Parcel): Country {
            return Country(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Country> = Creator()
    }

}
