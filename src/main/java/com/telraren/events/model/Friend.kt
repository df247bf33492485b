/*
 * Holds a username and a list of package id strings, read from JSON by Gson and carried through a
 * Parcel as a string followed by a string list.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Friend(
    @SerializedName("username")
    val username: String?,
    @SerializedName("packagesIds")
    val packagesIds: List<String>?
): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Friend> = object : Parcelable.Creator<Friend> {
            override fun createFromParcel(source: Parcel): Friend {
                // Read order must match writeToParcel: username first, then the list, which comes
                // back null when a null list was written.
                return Friend(source.readString(), source.createStringArrayList())

            }

            override fun newArray(size: Int): Array<Friend?> {
                return arrayOfNulls(size)

            }
        }
    }

    override fun describeContents(): Int {
        return 0

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(username)
        dest.writeStringList(packagesIds)

    }
}
