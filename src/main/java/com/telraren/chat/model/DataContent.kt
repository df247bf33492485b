/*
 * Wraps the list of packages carried by a data message. It writes the list to an Android Parcel as
 * a count followed by each package's fields inline.
 */
package com.telraren.chat.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName

/**
 * A [DataContent] represents the content of a [DataEntry] containing a list of [ChatPackageData].
 */
data class DataContent(
    @PropertyName("packages")
    val packages: List<ChatPackageData>,
) : ChatContent() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataContent> = object : Parcelable.Creator<DataContent> {
            override fun createFromParcel(parcel: Parcel): DataContent = with(parcel) {
                // Packages are written without class names, so each one is rebuilt through
                // ChatPackageData.CREATOR. The count read first sizes the list, and a count of
                // zero gives an empty list.
                DataContent(
                    packages = readInt().let { size ->
                        ArrayList<ChatPackageData>(size).also { packageList ->
                            repeat(size) { packageList.add(ChatPackageData.CREATOR.createFromParcel(parcel)) }
                        }
                    }
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<DataContent>(size)
        }
    }

    constructor() : this(
        packages = listOf(),
    )

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            packages.size.let { size ->
                writeInt(size)
                // Example: two packages give the int 2, then the fields of both packages back to
                // back.
                packages.forEach {
                    it.writeToParcel(out, flags)
                }
            }
        }
    }
}
