/*
 * Room entity for the PhonePrefix table, keyed by phonePrefix, with Gson names for JSON and a
 * hand-written Parcelable form of five strings.
 */
package com.telraren.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "PhonePrefix")
data class PhonePrefix(@SerializedName("phonePrefix") @PrimaryKey val phonePrefix: String, @SerializedName("name") val name: String, @SerializedName("flag") val flag: String, @SerializedName("code") val countryCode: String, @SerializedName("id") val id: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in the same
     * order, so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phonePrefix)
        dest.writeString(name)
        dest.writeString(flag)
        dest.writeString(countryCode)
        dest.writeString(id)
    }

    class PhonePrefixCreator : Parcelable.Creator<PhonePrefix> {
        /**
         * Each `!!` throws NullPointerException if the parcel holds null for that field.
         */
        override fun createFromParcel(`in`: Parcel): PhonePrefix {
            return PhonePrefix(
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PhonePrefix?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhonePrefix> = PhonePrefixCreator()
    }
}
