/*
 * Fetches photo URLs for contact detail items at the same time, skipping unregistered contacts;
 * each remaining item calls getPhotosUrl with the given fetcher, and results keep the filtered
 * list's order.
 */
package com.telraren.extensions

import com.telraren.contacts.model.ContactDetailsListItem
import com.telraren.contacts.model.ContactDetailsType
import com.telraren.events.model.PhotoSignedURL
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun setContactsRegisteredItemsPhotoUrl(
    items: List<ContactDetailsListItem.ContactDetailsItem>,
    photoUrlFetcher: suspend (contactMobileNumber: String) -> app.common.result.Result<PhotoSignedURL>
) = coroutineScope {
    val results = items.filter {
        it.contactsDetailsType != ContactDetailsType.UNREGISTERED
    }.map {
        // If any async fails, coroutineScope cancels the others and rethrows that failure.
        async {
                it.getPhotosUrl(photoUrlFetcher)
        }
    }.awaitAll()

    results
}
