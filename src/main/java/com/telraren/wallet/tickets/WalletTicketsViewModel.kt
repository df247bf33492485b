/*
 * Builds the data for a wallet screen of past orders and an order detail screen, exposing each
 * result as LiveData fed by repository calls. getPurchases loads the user's orders, fetches their
 * photo URLs in parallel and emits the orders newest first, or null on failure.
 * getOrderDetailsItems turns navigation arguments into a flat list of list items: an instalment
 * view when several rates exist and some are unpaid, otherwise an event view built by
 * convertEventDetails. The next-payment item it returns can be passed to
 * ratesTimeRemainingUpdates, which mutates and re-emits that same item as its countdown shrinks.
 * The invoice requests map repository results to Resource loading, success and error states.
 */
package com.telraren.wallet.tickets

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.model.PhotoSignedURL
import com.telraren.events.model.UserLocation
import com.telraren.events.repo.EventsRepository
import com.telraren.extensions.setFriendsPhotosUrl
import com.telraren.repositories.TelrarenRepository
import com.telraren.repositories.network.configs.NoConnectivityException
import com.telraren.wallet.model.Rate
import com.telraren.wallet.model.Rates
import app.wallet.tickets.WalletTicketsDetailsArgs
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import app.listing.ListItem
import app.listing.ListItem.ButtonsItem as ListItemButtons
import app.listing.ListItem.EventDateTimePlaceItem as ListItemEventDateTimePlace
import app.listing.ListItem.EventHeaderItem as ListItemEventHeader
import app.listing.ListItem.GiftItem as ListItemGift
import app.listing.ListItem.LoadingItem as ListItemLoading
import app.listing.ListItem.RateAllPayments as ListItemRateAllPayments
import app.listing.ListItem.RateAllPaymentsHorizontal as ListItemRateAllPaymentsHorizontal
import app.listing.ListItem.RateEvent as ListItemRateEvent
import app.listing.ListItem.RateNextPayment as ListItemRateNextPayment
import app.listing.ListItem.TicketListItem as ListItemTicket
import timber.log.Timber
import app.tickets.IndividualInvoice
import app.tickets.LegalPersonInvoice
import app.tickets.WalletOrder
import org.joda.time.DateTimeConstants
import org.joda.time.Duration
import org.joda.time.Minutes
import org.joda.time.Period
import org.joda.time.PeriodType
import org.joda.time.Seconds
import app.result.BagErrorType
import app.result.Resource
import app.common.result.Result

class WalletTicketsViewModel : ViewModel() {

    /**
     * Both repositories must be assigned before any method here runs, or the first access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var telrarenRepository: TelrarenRepository
    lateinit var eventsRepository: EventsRepository

    /**
     * Set only by convertEventDetails when chatVendor is true, to the count of items before the
     * buttons and loading items; otherwise it keeps its last value.
     */
    var itemCount: Int? = null

    fun getPurchases(): LiveData<List<WalletOrder>?> = liveData(viewModelScope.coroutineContext) {
        when (val purchasesResult = telrarenRepository.getUserPurchases()) {
            is Result.Success -> {
                Timber.d("getPurchases success: $purchasesResult")

                val purchases = purchasesResult.data

                val photosContainers: ArrayList<Deferred<Result<PhotoSignedURL>>> = ArrayList()

                // Each order gets its own coroutineScope, so that order's photo requests run
                // concurrently and the loop waits for all of them before moving to the next order.
                purchases.forEach { order ->
                    coroutineScope {
                        order.events.setFriendsPhotosUrl {
                            eventsRepository.getPhotoUrl(it)
                        }

                        order.events.forEach {
                            // Packages are nullable; only a package with a bought-for medium photo
                            // key queues a URL fetch.
                            it.packages?.forEach { pack ->
                                pack.boughtForPhotoKey?.mediumPhotoKey?.let { photoKey ->
                                    photosContainers.add(
                                        async {
                                            eventsRepository.getPhotoUrl(photoKey)
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
                photosContainers.awaitAll()

                // Emitted once, newest purchase first.
                emit(purchases.sortedWith(PurchaseComparator()))
            }
            is Result.Error -> {
                Timber.e("getPurchases failed: $purchasesResult")
                // Null rather than an empty list, so observers can tell a failed load from a user
                // with no purchases.
                emit(null)
            }
        }
    }

    fun getOrderDetailsItems(request: WalletTicketsDetailsArgs): LiveData<Pair<List<ListItem>, ListItemRateNextPayment?>> = liveData {
        val items = arrayListOf<ListItem>()
        var ratesItemToUpdateLater: ListItemRateNextPayment? = null

        val rates = request.rates
        val allRates = rates?.rates
        val allRatesSize = allRates?.size ?: 0
        val pendingRates = allRates?.filterNot { it.wasPaid }
        // Example: three rates with one unpaid give the instalment view; a single rate, or all
        // rates paid, fall through to the event view. The second pair element stays null in the
        // event view.
        if (rates != null && allRatesSize > 1 && !pendingRates.isNullOrEmpty()) {
            items.add(ListItemRateAllPaymentsHorizontal(rates))
            // Picks the unpaid rate with the lowest rateNo; with unpaid rates 3 and 2, rate 2 is
            // shown. Index 0 exists because pendingRates was checked non-empty.
            val rate = pendingRates
                .sortedWith(RateComparator())[0]
            val rateRemainingPeriod = remainingPeriod(rate)

            ratesItemToUpdateLater = ListItemRateNextPayment(
                rate,
                rateRemainingPeriod.days,
                rateRemainingPeriod.hours,
                rateRemainingPeriod.minutes,
                rateRemainingPeriod.seconds
            )
            items.add(ratesItemToUpdateLater)
            request.orderEvents.forEach {
                items.add(ListItemRateEvent(it))
            }
            items.add(ListItemRateAllPayments(rates))

            var hasUntoldTickets = false
            // Only untold tickets are listed here, but the first-item flag uses the index in the
            // full ticket list, so if the first untold ticket sits at index 1, no row gets true.
            request.tickets.forEachIndexed { index, ticket ->
                if (ticket.isUntoldTicket == true) {
                    hasUntoldTickets = true
                    items.add(
                        ListItemTicket(ticket, request.orderNumber, request.orderPurchaseTime, index == 0)
                    )
                }
            }
            if (hasUntoldTickets) {
                items.add(ListItemLoading)
            }
        } else {
            convertEventDetails(items, request)
        }

        emit(Pair(items, ratesItemToUpdateLater))
    }

    private suspend fun convertEventDetails(items: ArrayList<ListItem>, request: WalletTicketsDetailsArgs) {
        // A failed details call leaves event null, which later makes both coordinates 0.0 and the
        // distance -1f.
        val event = when (val eventDetails = eventsRepository.getEventDetails(request.event.id)) {
            is Result.Success -> {
                eventDetails.data
            }
            is Result.Error -> {
                null
            }
        }
        // Gift status is judged from the first ticket alone, against the buyer's id.
        val isGift = request.tickets.let {
            it.isNotEmpty() && it[0].isGift(request.boughtById)
        }
        val currentEvent = request.event

        currentEvent.let {
            // Added before the header so the gift card sits at the top of the list.
            if (isGift) items.add(
                ListItemGift(
                    request.tickets[0],
                    it.name,
                    request.boughtBy,
                    request.orderPurchaseTime
                )
            )

            items.add(ListItemEventHeader(it.name, it.mainExperience, isGift))

            var userLocation: UserLocation? = null
            // The stored location is read on Dispatchers.IO, off the main thread.
            withContext(Dispatchers.IO) {
                userLocation = eventsRepository.userLocationsDao.currentLocation
            }
            val eventLat = event?.latitude ?: 0.0
            val eventLon = event?.longitude ?: 0.0

            // Only positive latitude and longitude count as known, so a zero, missing or negative
            // coordinate, or no stored user location, yields -1f. Otherwise Location.distanceTo
            // gives meters.
            val distanceTo = userLocation.let { userLoc ->
                if (userLoc != null && eventLat > 0.0 && eventLon > 0.0) {
                    val userPoint = Location("user").apply {
                        latitude = userLoc.latitude
                        longitude = userLoc.longitude
                    }
                    val eventLoc = Location("eventLocation").apply {
                        latitude = eventLat
                        longitude = eventLon
                    }
                    userPoint.distanceTo(eventLoc)
                } else {
                    -1f
                }
            }
            items.add(ListItemEventDateTimePlace(it, eventLat, eventLon, distanceTo))

            request.tickets.forEachIndexed { index, ticket ->
                items.add(
                    ListItemTicket(ticket, request.orderNumber, request.orderPurchaseTime, index == 0)
                )
            }

            if (request.chatVendor) itemCount = items.size

            items.add(
                ListItemButtons(
                    request.orderNumber,
                    request.chatVendor,
                    request.event.id
                )
            )

            items.add(ListItemLoading)
        }
    }

    /**
     * Runs until every field reaches zero or the collector cancels, emitting the same mutated item
     * each tick rather than a copy.
     */
    fun ratesTimeRemainingUpdates(item: ListItemRateNextPayment): Flow<ListItemRateNextPayment> = flow {
        while (true) {
            if (item.days <= 0 && item.hours <= 0 && item.minutes <= 0 && item.seconds <= 0) {
                break
            }
            // Ticks once a minute while hours are above zero, else once a second; for example 0
            // days 2 hours waits a minute, while 3 days 0 hours waits a second.
            val duration = if (item.hours > 0) {
                Duration(Minutes.ONE.minutes.toLong() * DateTimeConstants.MILLIS_PER_MINUTE)
            } else {
                Duration(Seconds.ONE.seconds.toLong() * DateTimeConstants.MILLIS_PER_SECOND)
            }
            delay(duration.millis)

            // Recomputed from the clock instead of decremented, so time lost in delay never builds
            // up.
            val remainingPeriod = remainingPeriod(item.rate)
            item.days = remainingPeriod.days
            item.hours = remainingPeriod.hours
            item.minutes = remainingPeriod.minutes
            item.seconds = remainingPeriod.seconds

            Timber.d("ratesTimeRemainingUpdates -> $item")

            emit(item)
        }
    }

    // Time left until the rate is due; empty once that time has passed
    private fun remainingPeriod(rate: Rate): Period {
        // rate.time is compared with System.currentTimeMillis; a non-positive or past time leaves
        // end equal to now, giving an all-zero period. The dayTime type keeps 40 days as 40 days
        // with no weeks or months; for example 90,061,000 ms ahead gives 1 day, 1 hour, 1 minute,
        // 1 second.
        val now = System.currentTimeMillis()
        var end = now
        if (rate.time > 0 && now < rate.time) {
            end = rate.time
        }
        return Period(now, end, PeriodType.dayTime())
    }

    /**
     * True when at least one rate is unpaid; a null Rates or null list gives false.
     */
    fun hasActiveRates(rates: Rates?) = rates?.rates?.filterNot { it.wasPaid }?.isNotEmpty() ?: false

    /**
     * Emits Loading first, then exactly one Success or Error.
     */
    fun requestIndividualInvoice(request: IndividualInvoice): LiveData<Resource<Unit>> = liveData {
        emit(Resource.Loading(null))
        val result = telrarenRepository.requestIndividualInvoice(SecurePrefsDataSource.getUserName(), request)
        when (result) {
            is Result.Success -> emit(Resource.Success(Unit))
            is Result.Error -> {
                // A NoConnectivityException maps to the ErrorKind error type; any other failure
                // maps to a plain Error.
                if (result.exception is NoConnectivityException) {
                    emit(Resource.Error(errorType = BagErrorType.ErrorKind))
                } else {
                    emit(Resource.Error() as Resource<Unit>)
                }
            }
        }
    }

    /**
     * Same flow and error mapping as requestIndividualInvoice, for a legal-person invoice.
     */
    fun requestLegalPersonInvoice(request: LegalPersonInvoice): LiveData<Resource<Unit>> = liveData {
        emit(Resource.Loading(null))
        val result = telrarenRepository.requestLegalPersonInvoice(SecurePrefsDataSource.getUserName(), request)
        when (result) {
            is Result.Success -> emit(Resource.Success(Unit))
            is Result.Error -> {
                if (result.exception is NoConnectivityException) {
                    emit(Resource.Error(errorType = BagErrorType.ErrorKind))
                } else {
                    emit(Resource.Error() as Resource<Unit>)
                }
            }
        }
    }

    /**
     * Reversed operands sort purchases by purchaseTime in descending order.
     */
    class PurchaseComparator : Comparator<WalletOrder> {
        override fun compare(a: WalletOrder, b: WalletOrder): Int {
            return b.purchaseTime.compareTo(a.purchaseTime)
        }
    }

    /**
     * Ascending rateNo, so the earliest instalment comes first.
     */
    class RateComparator : Comparator<Rate> {
        override fun compare(a: Rate, b: Rate): Int {
            return a.rateNo.compareTo(b.rateNo)
        }
    }
}
