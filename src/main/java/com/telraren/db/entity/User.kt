/*
 * Room entity for the User table, keyed by phoneNumber, with Gson names for JSON and a
 * hand-written Parcelable form. Strings are written directly, since writeString accepts null. Each
 * nullable non-string field gets an int presence flag, 0 for null and 1 for present, followed by
 * its value. UserCreator reads every field back in exactly the write order, so a change to one
 * side needs the same change to the other.
 */
package com.telraren.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.telraren.events.model.PhotoKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "User")
data class User(@SerializedName("phoneNumber")        @PrimaryKey val phoneNumber: String,
                @SerializedName("email")                             val email: kotlin.String?,
                @SerializedName("birthdate")                         val birthdate: kotlin.String?,
                @SerializedName("photoKey")                          val picture: PhotoKey?,
                @SerializedName("name")                              val name: kotlin.String?,
                @SerializedName("emailVerified")                     val emailVerified: Boolean,
                @SerializedName("username")                          val username: kotlin.String,
                @SerializedName("appOS")                             val appOs: kotlin.String?,
                @SerializedName("referralCode")                      val referralCode: kotlin.String?,
                @SerializedName("publicProfile")                     val publicProfile: kotlin.Boolean?,
                @SerializedName("vendor")                            val isVendor: kotlin.Boolean?) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phoneNumber)
        dest.writeString(email)
        dest.writeString(birthdate)
        // A present picture is followed by PhotoKey's own parcel layout, which PhotoKey.CREATOR
        // reads back.
        if      (picture == null) dest.writeInt(0)
        else {
            dest.writeInt(INT_TRUE)
            picture.writeToParcel(dest, flags)
        }
        dest.writeString(name)
        // Stored as one int, and the reader treats any nonzero value as true.
        dest.writeInt(if (emailVerified) INT_TRUE else 0)
        dest.writeString(username)
        dest.writeString(appOs)
        dest.writeString(referralCode)
        // Three states fit in up to two ints: null writes [0], false writes [1, 0] and true writes
        // [1, 1].
        if (publicProfile == null) dest.writeInt(0)
        else {
            dest.writeInt(INT_TRUE)
            dest.writeInt(if (publicProfile) INT_TRUE else 0)
        }
        if (isVendor == null) dest.writeInt(0)
        else {
            dest.writeInt(INT_TRUE)
            dest.writeInt(if (isVendor) INT_TRUE else 0)
        }
    }

    companion object {
        /**
         * Only the writer uses this constant, while the reader tests for nonzero.
         */
        private const val INT_TRUE = 1

        @JvmField
        val CREATOR: Parcelable.Creator<User> = UserCreator()
    }

    class UserCreator : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // phoneNumber and username are read with `!!`, so a null in either slot throws
            // NullPointerException, while the other strings may come back null.
            return User(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                        if (parcel.readInt() == 0) null else PhotoKey.CREATOR.createFromParcel(
                                parcel
                            ),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
