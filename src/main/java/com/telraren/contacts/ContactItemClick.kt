/*
 * Turns a click on a contact row into a call to the holder's onItemClick, passing the item given
 * at construction.
 */
package com.telraren.contacts

import android.view.View
import com.telraren.contacts.model.ContactDetailsListItem
import app.contacts.ui.ContactViewHolder

internal class ContactItemClick(
    private val listener: ContactViewHolder,
    private val item: ContactDetailsListItem.ContactDetailsItem
) : Function1<View, Unit> {

    override fun invoke(itemView: View) {
        listener.onItemClick(item)
    }
}
