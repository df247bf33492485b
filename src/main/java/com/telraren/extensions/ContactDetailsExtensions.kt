/*
 * Sets the position field of each contact item to a signed photo URL that the caller's fetcher
 * returns for the contact's medium photo key. The list version launches one coroutine per contact
 * item inside coroutineScope, so it returns only once every fetch has finished. Items of other
 * types are skipped.
 */
package com.telraren.extensions

import com.telraren.contacts.model.ContactDetailsListItem
import com.telraren.events.model.PhotoSignedURL
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.common.result.Result

suspend fun ContactDetailsListItem.ContactDetailsItem.getPhotosUrl(photoUrlFetcher: suspend (String) -> Result<PhotoSignedURL>) {

    var imageUrl = "-1"

    contactDetails.photoKey?.mediumPhotoKey?.let { mediumPhotoKey ->
        when (val uploadResult = photoUrlFetcher(mediumPhotoKey)) {
            is Result.Success<PhotoSignedURL> -> {
                uploadResult.data.signedUrl?.let { url -> imageUrl = url }

            }
            is Result.Error -> {
            }
        }
    }

    // This is written on every path, so a missing key, an error result or a null URL all leave
    // "-1" here.
    contactDetails.position = imageUrl
}

suspend fun ArrayList<ContactDetailsListItem>.setContactsRegisteredItemsPhotoUrl(photoUrlFetcher: suspend (String) -> Result<PhotoSignedURL>) {
    coroutineScope {
        // Resolve the photo URL of every contact item concurrently
        forEach { item ->
            if (item is ContactDetailsListItem.ContactDetailsItem) {
                launch { item.getPhotosUrl(photoUrlFetcher) }
            }
        }
    }
}
