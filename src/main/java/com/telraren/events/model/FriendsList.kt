/*
 * Wraps a list of friends with their photo keys and a total count, parsed by Gson and passed
 * around as a Parcelable. Each nullable list is written as a presence flag (0 or 1), then its
 * size, then each element through its own writeToParcel, and createFromParcel reads the same
 * sequence back, ending with totalNo. friendsPhotosUrlList sits outside the constructor, so it is
 * left out of the parcel and of data-class equality and copy.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FriendsList(
    @SerializedName("friends")
    val friends: List<Friend>?,
    @SerializedName("photoKeys")
    val photoKeys: List<PhotoKey>?,
    @SerializedName("totalNo")
    val totalNo: Int
): Parcelable {

    /**
     * Starts empty on each new instance, including the ones createFromParcel makes.
     */
    var friendsPhotosUrlList: MutableList<String> = mutableListOf()

    companion object {

        const val UNAVAILABLE_FRIEND_PHOTO_URL = "-1"

        @JvmField
        val CREATOR: Parcelable.Creator<FriendsList> = object : Parcelable.Creator<FriendsList> {
            override fun createFromParcel(source: Parcel): FriendsList {
                return FriendsList(
                    if (source.readInt() == 0) {
                        null
                    } else {
                        val sz: Int
                        sz = source.readInt()
                        val listResult: MutableList<Friend> = ArrayList(sz)
                        repeat(sz) {
                            listResult.add(Friend.CREATOR.createFromParcel(source))

                        }
                        listResult

                    }, if (source.readInt() == 0) null else {
                        val sz: Int
                        sz = source.readInt()
                        val listResult: MutableList<PhotoKey> = ArrayList(sz)
                        repeat(sz) {
                            listResult.add(PhotoKey.CREATOR.createFromParcel(source))

                        }
                        listResult
                    }, source.readInt()

                )
            }

            override fun newArray(size: Int): Array<FriendsList?> {
                return arrayOfNulls(size)

            }
        }
    }

    override fun describeContents(): Int {
        return 0

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Example: two friends and null photoKeys write 1, 2, both friend records, 0, then
        // totalNo.
        if (friends == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(friends.size)
            friends.forEach {
                it.writeToParcel(dest, flags)

            }

        }
        if (photoKeys == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(photoKeys.size)
            photoKeys.forEach {
                it.writeToParcel(dest, flags)

            }

        }
        dest.writeInt(totalNo)

    }
}
