package com.telraren.contacts.model

import android.os.Parcelable
import com.telraren.events.model.PhotoKey
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import lc.b_2

@Parcelize
data class ContactDetails(
    @b_2("contactName")
    val contactName: String?,
    @b_2("phone")
    val phone: String?,
    @b_2("photoKey")
    val photoKey: PhotoKey?,
    @b_2("name")
    val name: String?,
    @b_2("username")
    val username: String?
) : Parcelable {
    /**
     * This field is declared in the body, so it is left out of equals, hashCode and copy. It is
     * also not parceled and reads back as "-1".
     */
    @IgnoredOnParcel
    var position: String = "-1"
}
