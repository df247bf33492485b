/*
 * Groups optional image and video lists, parsed by Gson and passed as a Parcelable. Each list is
 * written as a flag, 0 for null and 1 otherwise, then its size and each item's own parcel data,
 * with images before videos, and createFromParcel reads them back in that order. An empty list
 * writes 1 and 0, so it stays distinct from null.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Media(
    @SerializedName("images")
    val images: List<Image>?,
    @SerializedName("videos")
    val videos: List<Video>?
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Media> = object : Parcelable.Creator<Media> {
            override fun createFromParcel(source: Parcel): Media {
                return Media(
                    if (source.readInt() == 0) null else {
                        val sz: Int
                        sz = source.readInt()
                        val listResult: MutableList<Image> = ArrayList(sz)
                        repeat(sz) {
                            listResult.add(Image.CREATOR.createFromParcel(source))

                        }
                        listResult

                    },
                    if (source.readInt() == 0) null else {
                        val sz: Int = source.readInt()
                        val listResult: MutableList<Video> = ArrayList(sz)
                        repeat(sz) {
                            listResult.add(com.telraren.events.model.Video.CREATOR.createFromParcel(source))
                        }
                        listResult
                    })
            }

            override fun newArray(size: Int): Array<Media?> {
                return arrayOfNulls(size)

            }
        }
    }

    override fun describeContents(): Int {
        return 0

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Example: three images and null videos write 1, 3, three image records, then 0.
        if (images == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(images.size)
            images.forEach {
                it.writeToParcel(dest, flags)

            }

        }
        if (videos == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(videos.size)
            videos.forEach {
                it.writeToParcel(dest, flags)

            }

        }

    }
}
