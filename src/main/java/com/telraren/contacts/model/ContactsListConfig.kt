/*
 * Bundles the list type with an optional event and ticket, both null by default, so they can be
 * passed as a Parcelable.
 */
package com.telraren.contacts.model

import android.os.Parcelable
import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import kotlinx.parcelize.Parcelize

@Parcelize
data class ContactsListConfig(
    val contactListType: ContactListType,
    val event: Event? = null,
    val selectedTicket: EventTicket? = null
) : Parcelable
