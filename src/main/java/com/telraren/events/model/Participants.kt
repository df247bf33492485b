/*
 * Holds an event's participant data parsed by Gson from the JSON keys friends, photoKeys and
 * totalNo, and moves it between Android components as a Parcelable. writeToParcel and
 * createFromParcel must stay in lockstep: each nullable list is written as a presence flag, then a
 * size and its elements, and totalNo goes last, so the reader consumes the same ints in the same
 * order.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Participants(
    @SerializedName("friends")
    val friends: List<Friend>? = null,
    @SerializedName("photoKeys")
    val photoKeys: List<PhotoKey>? = null,
    @SerializedName("totalNo")
    val totalNo: Int
) : Parcelable {
    /**
     * Declared in the class body, so it is left out of equals, hashCode, copy and the parcel; an
     * instance rebuilt from a parcel starts with an empty list.
     */
    var friendsPhotosUrlList: MutableList<String> = mutableListOf()

    companion object {
        const val UNAVAILABLE_FRIEND_PHOTO_URL : String = "-1"
        @JvmField
        val CREATOR: Parcelable.Creator<Participants> =
            object : Parcelable.Creator<Participants> {
                override fun createFromParcel(parcel: Parcel): Participants {
                    return Participants(
                        friends = if (parcel.readInt() == 0) {
                            null
                        } else {
                            val size = parcel.readInt()
                            ArrayList<Friend>(size).apply {
                                for(i in 0 until size){
                                    add(Friend.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        photoKeys = if (parcel.readInt() == 0) {
                            null
                        } else {
                            val size = parcel.readInt()
                            ArrayList<PhotoKey>(size).apply {
                                for(i in 0 until size){
                                    add(PhotoKey.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        totalNo = parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<Participants?> {
                    return arrayOfNulls(size)
                }

            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For friends holding two items the stream gets 1, 2, then each Friend's own fields
        // through Friend.writeToParcel, and for a null list only the single 0.
        if (friends == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(friends.size)
            for(i in friends){
                i.writeToParcel(dest, flags)
            }
        }

        if (photoKeys == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(photoKeys.size)
            for(i in photoKeys){
                i.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(totalNo)
    }
}
