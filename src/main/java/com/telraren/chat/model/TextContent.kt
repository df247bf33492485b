package com.telraren.chat.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName

/**
 * A [TextContent] is the content of a [MessageEntry]: the text the sender typed.
 */
data class TextContent(
    @PropertyName("text")
    val text: String,
) : ChatContent() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextContent> = object : Parcelable.Creator<TextContent> {
            override fun createFromParcel(parcel: Parcel) = TextContent(text = parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<TextContent>(size)
        }
    }

    /**
     * No-arg constructor for Firestore mapping.
     */
    constructor() : this(
        text = "",
    )

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(text)
    }
}
