/*
 * Defines the kinds of rows in a contact details list: a data row with selection flags and three
 * fixed marker rows.
 */
package com.telraren.contacts.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ContactDetailsListItem {
    /**
     * Only this row is Parcelable. Its var flags can change in place, and because they are
     * constructor properties they affect equality.
     */
    @Parcelize
    data class ContactDetailsItem(
        val contactDetails: ContactDetails,
        val contactsDetailsType: ContactDetailsType,
        val noTicketsAvailable: Boolean?,
        var sectionHeader: ContactSection?,
        var isChecked: Boolean = false,
        var isCheckedMaxItems: Boolean = false
    ) : ContactDetailsListItem(), Parcelable

    /**
     * Marker rows carry no data, so each is a single shared object.
     */
    object Divider : ContactDetailsListItem()
    object Header2 : ContactDetailsListItem()
    object Footer : ContactDetailsListItem()
}
