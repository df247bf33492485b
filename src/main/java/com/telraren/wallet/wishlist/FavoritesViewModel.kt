/*
 * Loads the user's wishlist page by page, keeps every fetched FavoriteTicketItem in one
 * accumulated list, and after each change rebuilds a flat list of header, event, divider and
 * ticket rows that it posts to wishListItems for the adapter. requestData(0) must come first to
 * reset the paging state; later pages append to the same list. The favorite-toggle methods remove
 * entries from that shared list and post a rebuilt list. addTicketsToBag is separate: it returns
 * LiveData with the tickets just added to the bag.
 */
package com.telraren.wallet.wishlist

import analytics3.AnalyticsLogger
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.telraren.R
import com.telraren.events.details.EventDetailsListItem
import com.telraren.events.home.NetworkState
import com.telraren.events.model.Event
import com.telraren.events.model.EventLite
import com.telraren.events.model.EventTicket
import com.telraren.events.repo.EventsRepository
import com.telraren.extensions.setWishListFriendsPhotosUrl
import com.telraren.repositories.TelrarenRepository
import com.telraren.ui.onboarding.repository.AccountRepository
import com.telraren.ui.onboarding.repository.getUser
import com.telraren.wallet.wishlist.adapters.WalletWishListAdapter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.common.result.Result
import org.joda.time.DateTime
import app.tickets.FavoriteTicketItem
import java.util.ArrayList
import java.util.HashSet

class FavoritesViewModel : ViewModel() {

    @Inject
    lateinit var telrarenRepository: TelrarenRepository

    @Inject
    lateinit var eventsRepository: EventsRepository

    @Inject
    lateinit var accountRepository: AccountRepository

    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    /**
     * Zero means not fetched yet. It is filled once from a successful getUserCoins result and
     * passed into every ticket row.
     */
    private var userId = 0
    internal var pageIndex = 0
    /**
     * Set in requestData and cleared only at the end of a successful loadPage.
     */
    internal var loading = false
    internal var lastPageReached = false

    /**
     * Holds every item from all pages loaded since the last page-0 request. Row lists are built
     * from its distinct() copy, not from a single page.
     */
    internal val favorites = arrayListOf<FavoriteTicketItem>()
    val uiState = MutableLiveData<NetworkState>()
    val wishListItems = MutableLiveData<List<WalletWishListAdapter.WishListItem>>()

    /**
     * Only page 0 resets pageIndex, favorites and lastPageReached. Any other page appends to what
     * is already loaded.
     */
    fun requestData(page: Int) {

        loading = true

        if (page == 0) {
            this.pageIndex = 0
            favorites.clear()
            lastPageReached = false
        }

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadPage(page)
            }
        }
    }

    /**
     * Runs on Dispatchers.IO, so every LiveData update uses postValue.
     */
    private suspend fun loadPage(page: Int) {

        uiState.postValue(NetworkState.running)

        // get user id if not already retrieved
        if (userId == 0) {
            val userIdResult = telrarenRepository.getUserCoins()
            if (userIdResult is Result.Success) {
                userId = userIdResult.data
            }
        }
        // get page of events
        val result = telrarenRepository.getWishList(page)

        if (result is Result.Success) {
            val item = result.data

            // add this page's items to the accumulated list
            item.content?.let { this.favorites.addAll(it) }

            favorites.setWishListFriendsPhotosUrl {
                eventsRepository.getPhotoUrl(it)
            }

            val wishListItems = buildWishListItems(favorites.distinct())
            // A totalPages of 0 is treated like null, and both mark the last page. For example,
            // with totalPages 3: pageIndex 0 becomes 1, and 1 becomes 2. At pageIndex 2, 2+1
            // equals 3, so lastPageReached is set.
            val totalPages = item.totalPages?.takeIf { it != 0 }
            if (totalPages != null && totalPages != (pageIndex + 1)) {
                this.pageIndex = pageIndex + 1
            } else {
                lastPageReached = true
            }

            // notify Recycler
            uiState.postValue(NetworkState.success)
            this.wishListItems.postValue(wishListItems)

        } else {
            uiState.postValue(NetworkState.failed(""))
            return
        }

        // loading finished
        loading = false

    }

    /**
     * Skips items whose event is null, including their packages. For each remaining item it adds
     * one header row (only the first time an equal header appears), then an event row, a divider,
     * and one ticket row per package, in input order.
     */
    private fun buildWishListItems(favorites: List<FavoriteTicketItem>): ArrayList<WalletWishListAdapter.WishListItem> {

        val wishListItems = ArrayList<WalletWishListAdapter.WishListItem>()

        val wishListHeaderItems = HashSet<WalletWishListAdapter.WishListItem.HeaderListItem>()

        favorites.forEach {

            val event = it.event ?: return@forEach

            // Start and end both 0 means no date ("anytime"). A start before the current time goes
            // under "passed". Anything else gets a header with resource 0 that carries the start
            // DateTime.
            val header = when {
                event.startDate == 0L && event.endDate == 0L -> {
                    WalletWishListAdapter.WishListItem.HeaderListItem(
                        R.string.anytime,
                        null
                    )
                }
                DateTime(event.startDate).millis < System.currentTimeMillis() -> {
                    WalletWishListAdapter.WishListItem.HeaderListItem(
                        R.string.lbl_events_passed,
                        null
                    )
                }
                else -> {
                    WalletWishListAdapter.WishListItem.HeaderListItem(
                        0,
                        DateTime(event.startDate)
                    )
                }
            }


            // The set relies on HeaderListItem equality, so a later item with an equal header is
            // appended without a second header row.
            if (!wishListHeaderItems.contains(header)) {
                wishListHeaderItems.add(header)
                wishListItems.add(header)
            }

            wishListItems.add(WalletWishListAdapter.WishListItem.EventListItem(event))
            wishListItems.add(WalletWishListAdapter.WishListItem.DividerListItem)

            it.packages?.forEach { ticket ->

                val eventId = event.id
                val eventName = event.name ?: ""
                val eventPhotoUrl = event.photoUrl
                val eventMainExperience = event.mainExperience
                // Overwrites each package's event with a lightweight copy of its parent event.
                // This changes the ticket objects stored in favorites.
                ticket.event = EventLite(
                    eventId,
                    eventName,
                    eventPhotoUrl,
                    eventMainExperience
                )

                wishListItems.add(
                    WalletWishListAdapter.WishListItem.TicketListItem(
                        EventDetailsListItem.TicketListItem(ticket, userId)
                    ))

            }

        }

        return wishListItems
    }

    /**
     * Returns LiveData. On Error it inverts event.favorite (null counts as false) and emits false.
     * Results that are neither Error nor Success emit nothing. On Success it emits true, then
     * drops the matching favorite and posts a rebuilt list.
     */
    fun updateSimilarEventFavoriteFlag(
        event: Event
    ) = liveData<Boolean> {
        val result = eventsRepository.followEvent(event)
        if (result is Result.Error) {
            Timber.e("Event favorite status change failed: $result")
            event.favorite = !(event.favorite ?: false)
            emit(false)
            return@liveData
        }

        if (result !is Result.Success) return@liveData

        Timber.d("Event favorite status change success: $result")
        emit(true)
        // Remove item from ui on success
        val eventTicket = favorites.firstOrNull {
            it.event?.id == event.id
        }
        // Removes only the first favorite whose event id matches.
        eventTicket?.let { favorites.remove(it) }
        val wishListItems = buildWishListItems(favorites.distinct())
        this@FavoritesViewModel.wishListItems.postValue(wishListItems)
    }

    /**
     * Finds the favorite that owns the package by package id. If there is no owner or no event, it
     * reverts the package's flag and calls removeItem(position) without calling the repository.
     */
    fun updatePackageFavoriteFlag(
        packageItem: EventTicket,
        isFav: Boolean,
        removeItem: (Int) -> Unit,
        position: Int
    ) {
        viewModelScope.launch {

            val favoriteItem = favorites.firstOrNull {
                it.packages?.any { ticket ->
                    ticket.id == packageItem.id
                } == true
            }
            val eventItem = favoriteItem?.event

            if (favoriteItem == null || eventItem == null) {
                // main event not found: revert the flag and drop the item from view
                Timber.e("Event Package favorite status change failed, do not found the main event")
                packageItem.favorite = !isFav
                removeItem(position)
                return@launch
            }

            val result = eventsRepository.followPackage(
                eventItem.id, packageItem, isFav
            )
            // On Success, only that package leaves its parent's packages; the event row stays. On
            // Error, the flag is reverted and the row at position is removed. Any other result
            // changes nothing.
            if (result is Result.Success) {
                favoriteItem.packages = favoriteItem.packages?.filterNot { ticket ->
                    ticket.id == packageItem.id
                }
                val wishListItems = buildWishListItems(favorites.distinct())
                this@FavoritesViewModel.wishListItems.postValue(wishListItems)
            } else if (result is Result.Error) {
                Timber.e("Event Package favorite status change failed: $result")
                packageItem.favorite = !isFav
                removeItem(position)
            }
        }
    }

    /**
     * Returns LiveData of the tickets just added, or an empty list when the user lookup or the add
     * fails.
     */
    fun addTicketsToBag(
        ticket: EventTicket,
        packageCount: Int
    ) = liveData<List<EventTicket>> {

        withContext(Dispatchers.IO) {

            // get user
            val userResult = accountRepository.getUser(false)
            if (userResult !is Result.Success) {
                Timber.e("Failed to obtain user")
                emit(listOf())
                return@withContext
            }
            // Falls back to 0 when the ticket has no event, which affects the event-id match
            // below.
            val eventId = ticket.event?.id ?: 0L
            val user = userResult.data
            val name = user.name ?: ""
            val phoneNumber = user.phoneNumber
            val packagePersonsList = mutableListOf<Pair<String, String>>()
            // One (name, phone) pair per requested package. A packageCount of 0 or less gives an
            // empty list.
            repeat(packageCount) {
                packagePersonsList.add(Pair(name, phoneNumber))
            }

            // add to bag
            val addToBagResult = telrarenRepository.addTicketToBag(ticket, packagePersonsList)
            // A result that is neither Success nor Error returns without emitting anything.
            if (addToBagResult !is Result.Success) {
                if (addToBagResult is Result.Error) {
                    Timber.e("Add package to bag failed: $addToBagResult")
                    emit(listOf())
                }
                return@withContext
            }

            Timber.d("Add package to bag success: $addToBagResult")
            val allTicketsAdded = addToBagResult.data

            // extract subset that was just added from given user response
            val addedTickets = allTicketsAdded.packages.filter {
                    it.id == ticket.id && it.event?.id == eventId && it.buyFor?.name == name && it.buyFor?.phone == phoneNumber
                }.sortedWith(TicketDateAddedComparator()).let { list ->
                    if (list.size > packageCount) {
                        list.subList(0, packageCount)
                    } else {
                        list
                    }
                }

            emit(addedTickets)

            // log event to analytics
            analyticsLogger.logAddToBag(addedTickets)
        }
    }

    /**
     * Sorts tickets by dateAdded in descending order, so the newest come first.
     */
    private class TicketDateAddedComparator : Comparator<EventTicket> {
        override fun compare(o1: EventTicket, o2: EventTicket): Int {
            // descending order
            return o2.dateAdded.compareTo(o1.dateAdded)
        }
    }
}
