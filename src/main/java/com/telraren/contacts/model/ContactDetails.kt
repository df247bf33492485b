/*
 * Holds the details of one contact. The Gson names match the property names, and the class can be
 * passed between Android components as a Parcelable.
 */
package com.telraren.contacts.model

import android.os.Parcelable
import com.telraren.events.model.PhotoKey
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class ContactDetails(
    @SerializedName("contactName")
    val contactName: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("photoKey")
    val photoKey: PhotoKey?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("username")
    val username: String?
) : Parcelable {
    /**
     * Not in the constructor, so it is left out of equals, hashCode and copy, and after
     * unparceling it resets to "-1".
     */
    @IgnoredOnParcel
    var position: String = "-1"
}
