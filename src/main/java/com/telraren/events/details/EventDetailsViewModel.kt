/*
 * Holds the state of an event details screen and exposes its loading, bag, favourite, calendar and
 * sharing operations as LiveData. eventLiveData is the central source, and the derived LiveData
 * are mapped from it. Most work is handed to helper classes (loader, share builder, favourite
 * blocks, add-to-bag action), which receive this view model and read or write its fields. The
 * companion functions take the model as a parameter so that those helpers can share them. Work
 * runs in viewModelScope's context, so it ends when the view model is cleared.
 */
package com.telraren.events.details

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import analytics3.AnalyticsLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.checkout.model.BagStatus
import app.common.result.Result
import app.events.dao.BagEventTicketDao
import timber.log.Timber
import com.telraren.contacts.repository.ContactsRepository
import com.telraren.datasource.PrefsDataSource
import com.telraren.db.entity.User
import com.telraren.events.model.Event
import com.telraren.events.model.EventDate
import com.telraren.events.model.EventHealthTerms
import com.telraren.events.model.EventTicket
import com.telraren.events.home.Listing
import com.telraren.extensions.setFriendsExperiencedAndWishListPhotos
import com.telraren.ui.common.ViewState
import com.telraren.events.repo.EventsRepository
import com.telraren.repositories.TelrarenRepository
import com.telraren.ui.onboarding.repository.AccountRepository
import com.telraren.ui.onboarding.repository.getUser
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EventDetailsViewModel : ViewModel() {
    /**
     * These repositories are lateinit and have no assignment here, so they must be set before the
     * first call that uses them; otherwise access throws UninitializedPropertyAccessException.
     */
    lateinit var eventsRepository: EventsRepository
    lateinit var telrarenRepository: TelrarenRepository
    internal lateinit var contactsRepository: ContactsRepository
    lateinit var accountRepository: AccountRepository
    lateinit var analyticsLogger: AnalyticsLogger
    lateinit var prefsDataSource: PrefsDataSource
    lateinit var bagEventTicketDao: BagEventTicketDao

    /**
     * This is a cache filled by getUserInfo on success and read by AddTicketsToBagAction, which
     * reloads it when either field is null or blank.
     */
    var userName: String? = null
    var userPhone: String? = null

    var pendingTicketId: Int? = null
    var pendingQuantity: Int? = null

    val bagItems = MutableLiveData<List<EventDetailsListItem>>()
    /**
     * This refers to the same MutableLiveData object, not to a copy, so a write through either
     * name is seen by both.
     */
    val bagItemsSource = bagItems

    val eventLiveData = MutableLiveData<Event>()
    /**
     * map only recomputes while it is observed, and it runs again each time a new event is set.
     */
    val eventName = eventLiveData.map { it.name }
    val eventMinAge = eventLiveData.map { it.minAge }
    val eventFavorite: LiveData<Boolean?> = eventLiveData.map { it.favorite }
    val eventFlag: LiveData<Boolean?> = eventLiveData.map(HealthTermsMapper())
    val eventTicket = eventLiveData.map(CheapestTicketMapper())

    var loaded = true
        internal set

    val bagStatus = MutableLiveData<BagStatus?>()
    /**
     * This is the same object as bagStatus, not a read-only copy.
     */
    val bagStatusSource = bagStatus

    fun getShareIntent(context: Context): MutableLiveData<Intent> {
        val shareIntent = MutableLiveData<Intent>()

        // Event fields are read before the link is built, so the share reflects the event at call
        // time; with no event loaded each part becomes an empty string.
        val eventId = eventLiveData.value?.id?.toString() ?: ""
        val eventName = eventLiveData.value?.name ?: ""
        val eventDescription = eventLiveData.value?.description ?: ""

        // The returned LiveData has no value until the link is made, so callers must observe it
        // rather than read it straight away.
        EventShareIntentBuilder(this, eventId, eventName, eventDescription.trim(), context, shareIntent).build()

        return shareIntent
    }

    fun removeEventFromCalendar(
        event: EventDate,
        resolver: ContentResolver
    ): LiveData<Boolean> {
        // Each call builds a new LiveData whose block starts on first observation and emits the
        // repository's single result.
        return liveData(viewModelScope.coroutineContext) {
            emit(eventsRepository.removeEventFromCalendar(event, resolver))
        }
    }

    fun getEventDetails(
        eventId: Long,
        hasCalendarPermission: Boolean,
        hasContactsPermission: Boolean,
        similarEvents: MutableLiveData<Pair<EventDetailsListItem.SimilarExperiencesListItem, Listing<Event>>>,
        resolver: ContentResolver
    ): LiveData<ViewState> {
        // viewState starts as Loading so observers see a state at once; the loader is launched
        // immediately rather than on observation, and it updates viewState and similarEvents
        // itself.
        val viewState = MutableLiveData<ViewState>(ViewState.Loading)
        viewModelScope.launch {
            EventDetailsLoader(this@EventDetailsViewModel, viewState, eventId, hasCalendarPermission, hasContactsPermission, similarEvents, resolver).load()
        }
        return viewState
    }

    fun claimReferral(eventId: Long, referralCode: String) {
        viewModelScope.launch {
            // Fire and forget: the referral result is only logged.
            Timber.d("claimReferral(): ${accountRepository.claimReferral(eventId, referralCode)}")
        }
    }

    fun checkEventInCalendarLiveData(date: EventDate, resolver: ContentResolver): LiveData<Boolean> =
        liveData(viewModelScope.coroutineContext) {
            // The calendar query runs on the IO dispatcher. IsEventInCalendar has the type suspend
            // (CoroutineScope) -> Boolean, so it serves directly as withContext's block.
            emit(withContext(Dispatchers.IO, IsEventInCalendar(this@EventDetailsViewModel, date, resolver)))
        }

    fun updateFavoriteFlag(callback: (index: Int, itemCount: Int) -> Unit) {
        viewModelScope.launch { UpdateFavoriteFlagBlock(this@EventDetailsViewModel, callback).run() }
    }

    fun updatePackageFavoriteFlag(favorite: Boolean, ticket: EventTicket, callback: (index: Int) -> Unit, index: Int) {
        viewModelScope.launch { UpdatePackageFavoriteFlagBlock(this@EventDetailsViewModel, favorite, ticket, callback, index).run() }
    }

    fun updateSimilarEventFavoriteFlag(event: Event): LiveData<Boolean> =
        liveData(viewModelScope.coroutineContext) { UpdateSimilarEventFavoriteFlagBlock(this@EventDetailsViewModel, event).run(this) }

    fun addTicketsToBag(ticket: EventTicket, quantity: Int): LiveData<List<EventTicket>> =
        liveData(viewModelScope.coroutineContext, block = AddTicketsToBagAction(this, ticket, quantity))

    /**
     * Emits the user's bag, or an empty list when the fetch fails.
     */
    fun fetchUserBag(): LiveData<List<EventTicket>> = liveData(viewModelScope.coroutineContext) {
        when (val result = telrarenRepository.getUserBag()) {
            is Result.Success -> emit(result.data)
            is Result.Error -> {
                Timber.e("getUserBag() FAILED")
                emit(listOf())
            }
        }
    }

    /**
     * Registers the phone contacts, then reloads the event so its friends lists reflect them;
     * emits null when the event cannot be fetched.
     */
    fun getContactsEventDetails(eventId: Long): LiveData<Event?> = liveData(viewModelScope.coroutineContext) {
        telrarenRepository.registerContacts(contactsRepository.getPhoneContacts())
        when (val result = eventsRepository.getEventDetails(eventId)) {
            is Result.Success -> {
                result.data.setFriendsExperiencedAndWishListPhotos { eventsRepository.getPhotoUrl(it) }
                emit(result.data)
            }
            is Result.Error -> {
                Timber.e("Contacts event details fetch failed: $result")
                emit(null)
            }
        }
    }

    /**
     * These take the model explicitly so that helper classes such as AddTicketsToBagAction can
     * call them.
     */
    companion object {
        /**
         * Results are written with value=, which must happen on the main thread; the liveData
         * blocks that call this run on the main dispatcher by default.
         */
        suspend fun fetchBagStatus(model: EventDetailsViewModel) {
            when (val result = model.telrarenRepository.getUserBagStatus()) {
                is Result.Success -> {
                    Timber.d("getUserBagStatus() SUCCESS")
                    model.bagStatus.value = result.data
                    // For example, with a count of 3 and items [A, B], the list becomes [A, B,
                    // Spacer], and later calls leave it alone. With a null list nothing happens,
                    // and a count of 0 never removes an existing spacer.
                    if (result.data.count > 0) {
                        model.bagItems.value?.let { items ->
                            // append a single spacer item once the bag is not empty
                            if (items.filterIsInstance<EventDetailsListItem.SpacerListItem>().isEmpty()) {
                                items.toMutableList().apply {
                                    add(EventDetailsListItem.SpacerListItem)
                                }.also {
                                    model.bagItems.value = it
                                }
                            }
                        }
                    }
                }

                is Result.Error -> {
                    // A failed fetch leaves bagItems and the current bagStatus as they are.
                    Timber.e("getUserBagStatus() FAILED")
                    if (model.bagStatus.value == null) {
                        model.bagStatus.value = null
                    }
                }
            }
        }

        /**
         * Returns the terms on success and null on error, with the error only logged.
         */
        suspend fun getEventHealthTerms(
            model: EventDetailsViewModel,
            eventId: Long
        ): EventHealthTerms? {
            val result = model.eventsRepository.getEventHealthTerms(eventId)

            when (result) {
                is Result.Success -> {
                    Timber.d("Event heath terms fetch success: $result")
                    return result.data
                }

                is Result.Error -> {
                    Timber.e("Event heath terms fetch failed: $result")
                }
            }
            return null
        }

        /**
         * On success the name and phone are cached on the model; on error the earlier values are
         * kept. The result is returned either way so callers can inspect it.
         */
        suspend fun getUserInfo(model: EventDetailsViewModel): Result<User> {
            val userInfoResult = model.accountRepository.getUser(false)

            when (userInfoResult) {
                is Result.Error -> {
                    Timber.d("Event details fetch failed: $userInfoResult")
                }
                is Result.Success -> {
                    model.userName = userInfoResult.data.name
                    model.userPhone = userInfoResult.data.phoneNumber
                }
            }
            return userInfoResult
        }

        /**
         * Builds an ACTION_INSERT intent for the calendar provider that is not an all-day event.
         * The begin and end times are given in milliseconds, the title is left out when null, and
         * the location is added only when the city is non-null.
         */
        fun buildCalendarInsertIntent(event: EventDate, title: String?): Intent {
            return Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI).apply {

                    if (title != null) {
                        putExtra(CalendarContract.Events.TITLE, title)
                    }

                    putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, Date(event.startDate).time)
                    putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
                    putExtra(CalendarContract.EXTRA_EVENT_END_TIME, Date(event.endDate).time)

                    event.city?.let { putExtra(CalendarContract.Events.EVENT_LOCATION, it) }
                }
        }
    }
}
