/*
 * Fills friend photo URL lists on events and friend lists by fetching signed URLs concurrently,
 * and groups bought tickets into receipts. The event-level and list-level helpers each turn photo
 * keys into async fetches and await them in key order. They then pad the result with the
 * placeholder up to the friend count and write it back onto the receiver. The batch helpers run
 * this across events or favorites and return once every fetch finishes.
 */
package com.telraren.extensions

import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import com.telraren.events.model.FriendsList
import com.telraren.events.model.PhotoSignedURL
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import timber.log.Timber
import app.ticket.model.TicketReceipt
import app.common.result.Result
import app.tickets.FavoriteTicketItem

suspend fun Event.getPhotosUrl(
    urlFetcher: suspend (String) -> Result<PhotoSignedURL>,
) {
    val friendsNumber = participants?.friends?.size ?: 0
    val photoKeys = participants?.photoKeys
    val photoKeysNumber = photoKeys?.size ?: 0
    Timber.d("Friends photos: friendsNumber $friendsNumber $photoKeysNumber")
    coroutineScope {
        // awaitAll returns results in photoKeys order, so position i matches key i; with null
        // photoKeys the list starts empty.
        val photoUrlList = photoKeys?.map { photoKey ->
            Timber.d("Friends photos photoKey: $photoKey")
            async {
                // Tries the small key, then medium, then large; if all three are null the entry
                // becomes the placeholder without calling the fetcher.
                val smallestPhotoKey = photoKey.smallPhotoKey ?: photoKey.mediumPhotoKey ?: photoKey.largePhotoKey
                if (smallestPhotoKey == null) {
                    Timber.d("Friends photos photoUrl $FRIENDS_FAKE_ERROR_PHOTO_URL")
                    return@async FRIENDS_FAKE_ERROR_PHOTO_URL
                }
                val photoUrl = when (val result = urlFetcher(smallestPhotoKey)) {
                    is Result.Success -> result.data.signedUrl ?: FRIENDS_FAKE_ERROR_PHOTO_URL
                    is Result.Error -> FRIENDS_FAKE_ERROR_PHOTO_URL
                }
                Timber.d("Friends photos photoUrl $photoUrl")
                photoUrl
            }
        }?.awaitAll()?.toMutableList() ?: mutableListOf()
        // Friends without a photo key get a placeholder entry
        repeat(friendsNumber - photoUrlList.size) {
            // With 5 friends and 3 keys, two placeholders are added; with more keys than friends
            // the count is negative and repeat adds none.
            photoUrlList.add("-1")
        }
        // If participants is null the assignment is skipped and the fetched URLs are dropped.
        participants?.friendsPhotosUrlList = photoUrlList
        Timber.d("Friends photos friendsPhotosUrlList:  ${participants?.friendsPhotosUrlList?.size}")
    }
}

/**
 * Only the small photo key is used to fetch the signed URLs.
 */
suspend fun FriendsList?.setExperiencedAndWishListPhotoUrl(
    urlFetcher: suspend (String) -> Result<PhotoSignedURL>,
) {

    val friendsNumberExperienced = this?.friends?.size ?: 0

    val photoKeysExperienced = this?.photoKeys
    val photoKeysNumber = photoKeysExperienced?.size ?: 0

    Timber.d("Friends photos experienced or wishlist: $friendsNumberExperienced $photoKeysNumber")

    coroutineScope {
        val photoUrlList = photoKeysExperienced?.map { photoKey ->
            Timber.d("Friends photos photoKey: $photoKey")
            async {
                // Unlike getPhotosUrl there is no medium or large fallback, so a friend with only
                // larger keys gets the placeholder.
                val smallPhotoKey = photoKey.smallPhotoKey
                if (smallPhotoKey == null) {
                    Timber.d("Friends photos photoUrl $FRIENDS_FAKE_ERROR_PHOTO_URL")
                    return@async FRIENDS_FAKE_ERROR_PHOTO_URL
                }
                val photoUrl = when (val result = urlFetcher(smallPhotoKey)) {
                    is Result.Success -> result.data.signedUrl ?: FRIENDS_FAKE_ERROR_PHOTO_URL
                    is Result.Error -> FRIENDS_FAKE_ERROR_PHOTO_URL
                }
                Timber.d("Friends photos photoUrl $photoUrl")
                photoUrl
            }
        }?.awaitAll()?.toMutableList() ?: mutableListOf()
        // A null receiver gives zero friends and an empty list, and the write below is skipped.
        repeat(friendsNumberExperienced - photoUrlList.size) {
            photoUrlList.add("-1")
        }
        this@setExperiencedAndWishListPhotoUrl?.friendsPhotosUrlList = photoUrlList
        Timber.d("Friends photos experienced or wishlist:  ${this@setExperiencedAndWishListPhotoUrl?.friendsPhotosUrlList?.size}")
    }
}

suspend fun Event.setFriendsExperiencedAndWishListPhotos(
    urlFetcher: suspend (String) -> Result<PhotoSignedURL>
) {
    coroutineScope {
        // Experienced and wish list fetch concurrently; a failure in one cancels the other through
        // the shared scope.
        val friendsExperienced = async {
            experienced.setExperiencedAndWishListPhotoUrl(urlFetcher)
        }
        val friendsWishList = async {
            wishList.setExperiencedAndWishListPhotoUrl(urlFetcher)
        }
        friendsExperienced.await()
        friendsWishList.await()
    }
}

suspend fun List<Event>.setFriendsPhotosUrl(
    urlFetcher: suspend (String) -> Result<PhotoSignedURL>
) {

    coroutineScope {
        // Events are updated in place and nothing is returned.
        map {
            async {
                it.getPhotosUrl(urlFetcher = urlFetcher)
            }
        }.awaitAll()
    }

}

suspend fun ArrayList<FavoriteTicketItem>.setWishListFriendsPhotosUrl(
    urlFetcher: suspend (String) -> Result<PhotoSignedURL>
) {
    coroutineScope {
        // Favorites with no event are skipped.
        mapNotNull { favorite ->
            favorite.event?.let {
                async {
                    it.getPhotosUrl(urlFetcher = urlFetcher)
                }
            }
        }.awaitAll()
    }
}

fun List<EventTicket>.groupTickets(): ArrayList<TicketReceipt> {
    // groupBy keeps first-appearance order and puts every ticket with a null event or id into one
    // group; groups are never empty, so tickets[0] is safe.
    val grouped = groupBy { tickets -> tickets.event?.id }
    return grouped.mapTo(ArrayList(grouped.size)) { (_, tickets) ->
        val first = tickets[0]
        // For example, three tickets for one event, two bought for the same phone, give
        // ticketCount 3 and two names; uuid and name come from the first ticket, and null phones
        // collapse into one entry.
        TicketReceipt(
            ticketUuid = first.uuid.orEmpty(),
            ticketName = first.ticketEventName.orEmpty(),
            ticketCount = tickets.size,
            boughtFor = tickets.distinctBy { ticket -> ticket.buyFor?.phone }
                .map { ticket -> ticket.buyFor?.name.orEmpty() },
        )
    }
}

/**
 * Same string as the padding literal, so failed fetches and friends without keys look alike in the
 * lists.
 */
private const val FRIENDS_FAKE_ERROR_PHOTO_URL = "-1"
