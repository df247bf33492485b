/*
 * Holds a user's bag of event tickets, groups it for display and runs each bag action against the
 * injected repositories. fetchUserBag loads the coin balance and the bag, starts the expiry
 * countdown and fills ticketGroups. bagItems derives the screen list from ticketGroups and adds
 * either a footer or the shared coinsState item. The add, edit, delete and clear calls each return
 * a LiveData of Resource results, most starting with Loading. They change BagTickets lists in
 * place and recompute the expiry timer. The lateinit repositories must be injected before any of
 * these calls runs.
 */
package com.telraren.bag

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.common.result.Result
import app.events.dao.BagEventTicketDao
import timber.log.Timber
import app.result.BagErrorType
import app.result.Resource
import app.ticket.EventTicketDateAddedComparator
import app.ticket.EventTicketNameComparator
import analytics3.AnalyticsLogger
import com.telraren.contacts.model.ContactDetails
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.model.EventTicket
import com.telraren.events.repo.EventsRepository
import com.telraren.repositories.TelrarenRepository
import com.telraren.repositories.network.configs.NoConnectivityException
import com.telraren.ui.onboarding.repository.AccountRepository
import com.telraren.ui.onboarding.repository.getUser
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * showFooter picks which trailing item bagItems appends. userCoins is only a starting value,
 * because fetchUserBag overwrites it with the server balance, or with Int.MAX_VALUE when logged
 * out.
 */
class MyBagViewModel(private val showFooter: Boolean, internal var userCoins: Int) : ViewModel() {
    @Inject
    lateinit var telrarenRepository: TelrarenRepository
    
    @Inject
    lateinit var eventsRepository: EventsRepository
    
    @Inject
    lateinit var accountRepository: AccountRepository
    
    @Inject
    lateinit var bagEventTicketDao: BagEventTicketDao
    
    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    /**
     * A single shared instance. bagItems, addTicketToBag and deleteTicket all overwrite its
     * hasEnoughCoins flag, so the last writer wins.
     */
    internal val coinsState = BagState.BagButtons()

    /**
     * Set to 0 by ExpireTimer. updateExpireTicketsTimer sets it directly to a value of 1000 or
     * less, which may be negative, when the nearest expiry is too close to count down.
     */
    internal val remainingMillis = MutableLiveData<Long>()
    val remainingMillisData: LiveData<Long> = remainingMillis

    /**
     * At most one countdown is kept. Every reschedule cancels the previous one first, so an old
     * timer cannot post a stale zero.
     */
    private var expireTimer: ExpireTimer? = null

    /**
     * The groups' ticket lists are mutable and are edited in place. Such edits do not notify
     * observers, so bagItems only recomputes when a new list is set or posted here.
     */
    internal val ticketGroups = MutableLiveData<List<BagState.BagTickets>>()

    /**
     * Copies the groups so that appending the trailing item never changes the list held in
     * ticketGroups.
     */
    val bagItems: LiveData<List<BagState>> = ticketGroups.map { bagTickets ->
        val tmpList = ArrayList<BagState>(bagTickets)
        // With the footer on, READY is appended even to an empty bag.
        if (showFooter) {
            tmpList.add(BagState.BagIdle.READY)
        } else {
            // The coins item is shown only when there is at least one group. For example, with
            // userCoins 10 and tickets costing 4 and 7, the sum is 11 and hasEnoughCoins becomes
            // false.
            if (tmpList.isNotEmpty()) {
                // Sum the coins of all tickets in the bag
                coinsState.hasEnoughCoins = userCoins >= bagTickets.flatMap { it.tickets }.sumOf { it.coins }
                tmpList.add(coinsState)
            }
        }

        // Return a copy so observers receive a new list object.
        tmpList.toList()
    }

    /**
     * Flattens every group into one list. Returns empty before ticketGroups has any value.
     */
    fun getAllTickets() = ticketGroups.value?.flatMap { it.tickets } ?: emptyList()

    /**
     * Can be negative: with 5 coins and tickets costing 8 in the bag, the result is -3.
     */
    fun getRemainingCoins() = userCoins - getAllTickets().sumOf { it.coins }

    fun hasCoinsInBag() = getAllTickets().sumOf { it.coins } > 0

    companion object {
        /**
         * Ignores modelClass and always builds a MyBagViewModel, so the unchecked cast holds only
         * when this factory is asked for that class.
         */
        class Factory(private val showFooter: Boolean, private val userCoins: Int) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return MyBagViewModel(showFooter, userCoins) as T
            }
        }
    }

    /**
     * Cancels the running countdown, then schedules a new one for the earliest positive
     * expireTime. Example: expiries of now+5000, now+2000 and 0 give a 2000 ms timer. When no
     * ticket has a positive expireTime, nothing is scheduled or posted, and remainingMillis keeps
     * its previous value.
     */
    fun updateExpireTicketsTimer(allTickets: List<EventTicket>) {
        Timber.d("MyBagViewModel -> updateExpireTicketsTimer")
        expireTimer?.cancel()
        val nonZeroExpireTimeList = allTickets.filter { it.expireTime > 0 }
        val closestExpireTime = nonZeroExpireTimeList.mapNotNull { it.expireTime }.minOrNull()

        if (closestExpireTime != null) {
            val now = System.currentTimeMillis()
            val millis = closestExpireTime - now
            Timber.d("MyBagViewModel -> updateExpireTicketsTimer expires in $millis millis")
            // Anything of one tick interval or less skips the timer, and the raw remainder is
            // posted at once.
            if (millis > 1000) {
                expireTimer = ExpireTimer(millis, this@MyBagViewModel).apply { start() }
            } else {
                Timber.d("MyBagViewModel -> updateExpireTicketsTimer tickets already expired")
                remainingMillis.postValue(millis)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the countdown so it cannot post into a cleared model.
        expireTimer?.cancel()
    }

    /**
     * isSelected marks the row as busy while the request runs, and every outcome clears it again.
     * Runs in viewModelScope, so the work is cancelled with the model.
     */
    fun addNewTicket(ticketItem: BagState.BagTickets, ticket: EventTicket) = liveData(viewModelScope.coroutineContext) {
        ticketItem.isSelected = true
        emit(Resource.Loading())
        // 0 stands in when the ticket has no event. That id is later used to find the added
        // package in the server reply.
        val eventId = ticket.event?.id ?: 0L

        // Logged-out users add the ticket with an empty name and phone, and no user lookup is
        // made.
        val ret = if (!SecurePrefsDataSource.SecurePrefsAccessors.isLoggedIn()) {
            addTicketToBag(ticketItem, ticket, eventId, "", "")
        } else {
            // The user lookup runs on the IO dispatcher. A failed lookup, or a user missing a name
            // or phone, ends in a plain Error with no network call to add the ticket.
            val userResult = withContext(Dispatchers.IO) { accountRepository.getUser(false) }
            when (userResult) {
                is Result.Success -> {
                    val user = userResult.data
                    val name = user.name
                    val phone = user.phoneNumber
                    if (!name.isNullOrBlank() && !phone.isNullOrBlank()) {
                        addTicketToBag(ticketItem, ticket, eventId, name, phone)
                    } else {
                        ticketItem.isSelected = false
                        Resource.Error()
                    }
                }
                else -> {
                    ticketItem.isSelected = false
                    Resource.Error()
                }
            }
        }

        emit(ret)
    }

    /**
     * Sends one buyFor pair with the ticket. On success it finds the package just added in the
     * server's full list and appends it to ticketItem in place.
     */
    private suspend fun addTicketToBag(ticketItem: BagState.BagTickets, eventTicket: EventTicket, eventId: Long,
            name: String, phone: String): Resource<*> {
        return with (telrarenRepository.addTicketToBag(eventTicket, listOf(Pair(name, phone)))) {
            return@with when (this) {
                is Result.Success -> {
                    Timber.d("Add package to bag success: $this")
                    ticketItem.isSelected = false
                    val ticketPackages = this.data.packages
                    // takes the package that was added
                    val mostRecent = ticketPackages.filter {
                        // A package matches only on ticket id, event id, buyer name and buyer
                        // phone together. A package with no buyFor never matches, because null is
                        // not equal to the name string. maxByOrNull on dateAdded picks the newest
                        // when the same ticket was added more than once for the same person.
                        it.id == eventTicket.id && it.event?.id == eventId && it.buyFor?.name == name && it.buyFor?.phone == phone
                    }.maxByOrNull { it.dateAdded }

                    if (mostRecent != null) {
                        // The timer is rebuilt from the server's package list, not from the local
                        // groups.
                        updateExpireTicketsTimer(ticketPackages)
                        ticketItem.tickets.add(mostRecent)
                    }

                    // update coin state
                    coinsState.hasEnoughCoins = this.data.hasEnoughCoins
                    Resource.Success(this.data)
                }
                is Result.Error -> {
                    Timber.i("Add package to bag failed: $this")
                    ticketItem.isSelected = false
                    if (this.exception is NoConnectivityException) {
                        Resource.Error(errorType = BagErrorType.NO_INTERNET)
                    } else {
                        Resource.Error()
                    }
                }
            }
        }
    }

    /**
     * The Loading emission carries ticketItem so the UI can tell which row is busy.
     */
    fun changeTicketUser(ticketItem: BagState.BagTickets, ticket: EventTicket, contactDetails: ContactDetails) = liveData(viewModelScope.coroutineContext) {
        ticketItem.isSelected = true
        emit(Resource.Loading(ticketItem))
        // Falls back to contactName when name is null. A blank name or phone ends in a plain Error
        // before any network call.
        val name = contactDetails.name ?: contactDetails.contactName
        val phone = contactDetails.phone

        if (name.isNullOrBlank() || phone.isNullOrBlank()) {
            ticketItem.isSelected = false
            emit(Resource.Error())
            return@liveData
        }

        with (telrarenRepository.updateTicketBuyFor(ticket, name, phone)) {
            when (this) {
                is Result.Success -> {
                    Timber.d("Update package from bag success: $this")
                    ticketItem.isSelected = false
                    // Updates the local ticket in place. If the ticket has no buyFor object, the
                    // local copy stays unchanged even though the server call succeeded.
                    ticket.buyFor?.name = name
                    ticket.buyFor?.phone = phone

                    emit(Resource.Success(ticket))
                }
                is Result.Error -> {
                    Timber.i("Update package from bag failed: $this")
                    ticketItem.isSelected = false
                    if (this.exception is NoConnectivityException) {
                        emit(Resource.Error(errorType = BagErrorType.NO_INTERNET))
                    } else {
                        emit(Resource.Error())
                    }
                }
            }
        }
    }

    /**
     * Unlike the other calls, this builder is not bound to viewModelScope. An empty bag sends an
     * empty list to the repository.
     */
    fun checkTicketsAvailability() = liveData {
        emit(Resource.Loading())

        val uuids = ArrayList<EventTicket>()
        // Only tickets with a non-null uuid are sent, and the whole EventTicket is passed, not
        // just the uuid.
        getAllTickets().forEach { ticket ->
            ticket.uuid?.let { uuids.add(ticket) }
        }

        with (telrarenRepository.getCheckoutTicketsAvailability(uuids)) {
            val ret = when (this) {
                is Result.Success -> {
                    Resource.Success(this.data)
                }
                is Result.Error -> {
                    if (this.exception is NoConnectivityException) {
                        Resource.Error(errorType = BagErrorType.NO_INTERNET)
                    } else {
                        Resource.Error()
                    }
                }
            }
            emit(ret)
        }
    }

    fun deleteTicket(ticketItem: BagState.BagTickets, ticket: EventTicket) = liveData(viewModelScope.coroutineContext) {
        ticketItem.isSelected = true
        emit(Resource.Loading())

        with(telrarenRepository.deleteTicketFromBag(listOf(ticket))) {
            when (this) {
                is Result.Success -> {
                    // Analytics is logged only after the server confirms the removal.
                    analyticsLogger.logTicketsRemoved(listOf(ticket))

                    Timber.d("Delete package from bag success: $this")
                    ticketItem.isSelected = false
                    ticketItem.tickets.remove(ticket)
                    // The timer is recomputed from the locally remaining tickets, now without the
                    // deleted one.
                    updateExpireTicketsTimer(getAllTickets().toList())
                    coinsState.hasEnoughCoins = this.data.hasEnoughCoins
                    // Success is emitted while the group is still in ticketGroups. The emptied
                    // group is removed afterwards, so observers handle the result before the row
                    // disappears.
                    emit(Resource.Success(this.data))

                    // Clean from the list only after emitted
                    if (ticketItem.tickets.isEmpty()) {
                        ticketGroups.postValue(ticketGroups.value?.minus(ticketItem))
                    }
                }
                is Result.Error -> {
                    Timber.i("Delete package from bag failed: $this")
                    ticketItem.isSelected = false
                    if (this.exception is NoConnectivityException) {
                        emit(Resource.Error(errorType = BagErrorType.NO_INTERNET))
                    } else {
                        emit(Resource.Error())
                    }
                }
            }
        }
    }

    fun deleteTickets(ticketsUUIDs: List<String>) = liveData {
        emit(Resource.Loading())
        // Deletes by uuid. On success it removes matching tickets from every group in place, then
        // posts only the groups that still hold tickets.
        with(telrarenRepository.deleteTicketFromBagSeverOnly(ticketsUUIDs)) {
            when (this) {
                is Result.Success -> {
                    // remove deleted tickets
                    val tmpGroups = ticketGroups.value
                    tmpGroups?.forEach {
                        it.tickets.removeAll { ticket -> ticket.uuid in ticketsUUIDs }
                    }
                    // Runs before the post, because getAllTickets reads the already edited groups,
                    // and emptied groups add nothing to it.
                    updateExpireTicketsTimer(getAllTickets().toList())
                    ticketGroups.postValue(tmpGroups?.filter { it.tickets.isNotEmpty() })

                    emit(Resource.Success(this.data))
                }
                is Result.Error -> {
                    if (this.exception is NoConnectivityException) {
                        emit(Resource.Error(errorType = BagErrorType.NO_INTERNET))
                    } else {
                        emit(Resource.Error())
                    }
                }
            }
        }
    }

    fun clearBag() = liveData {
        // An empty bag reports success at once, with no network call or analytics.
        if (getAllTickets().isNotEmpty()) {
            // Each analytics call takes a toList copy of the bag taken at that moment.
            analyticsLogger.logRemovingTickets(getAllTickets().toList())
            with(telrarenRepository.deleteTicketFromBag(getAllTickets())) {
                when (this) {
                    is Result.Success -> {
                        analyticsLogger.logTicketsRemoved(getAllTickets().toList())
                        Timber.d("Clear bag success: $this")
                        // Cancels the countdown without resetting remainingMillis. Posting an
                        // empty list leaves bagItems with only the footer when showFooter is on,
                        // and with nothing otherwise.
                        expireTimer?.cancel()
                        ticketGroups.postValue(emptyList())
                        emit(Resource.Success(true))
                    }
                    is Result.Error -> {
                        Timber.i("Clear bag failed: ${this.exception}")
                        if (this.exception is NoConnectivityException) {
                            emit(Resource.Error(errorType = BagErrorType.NO_INTERNET))
                        } else {
                            emit(Resource.Error())
                        }
                    }
                }
            }
        } else {
            emit(Resource.Success(true))
        }
    }

    fun fetchUserBag() = liveData {
        emit(Resource.Loading())

        // When logged out, use max coins so the bag does not show the "not enough coins" item.
        val userNumCoinsResult = if (SecurePrefsDataSource.SecurePrefsAccessors.isLoggedIn()) telrarenRepository.getUserCoins() else Result.Success(Int.MAX_VALUE)
        // A failed coin lookup ends the call before the bag is fetched, leaving userCoins
        // unchanged.
        when (userNumCoinsResult) {
            is Result.Success -> {
                Timber.d("getUserCoins() SUCCESS")
                userCoins = userNumCoinsResult.data
            }
            is Result.Error -> {
                if (userNumCoinsResult.exception is NoConnectivityException) {
                    Timber.i("getUserCoins() FAILED No Internet Connection")
                    emit(Resource.Error(errorType = BagErrorType.NO_INTERNET))
                } else {
                    Timber.i("getUserCoins() FAILED ${userNumCoinsResult.exception}")
                    emit(Resource.Error())
                }
                return@liveData
            }
        }

        with(telrarenRepository.getUserBag()) {
            when (this) {
                is Result.Success -> {
                    Timber.d("fetchBag() SUCCESS")

                    // Start countdown before doing anything else
                    updateExpireTicketsTimer(data)

                    // Set directly rather than posted. This works because the liveData builder
                    // runs its block on the main thread by default.
                    ticketGroups.value = groupByTicketId(this.data)

                    emit(Resource.Success(true))
                }
                is Result.Error -> {
                    if (this.exception is NoConnectivityException) {
                        Timber.i("fetchBag() FAILED No Internet Connection")
                        emit(Resource.Error(errorType = BagErrorType.NO_INTERNET))
                    } else {
                        Timber.i("fetchBag() FAILED ${this.exception}")
                        emit(Resource.Error())
                    }
                }
            }
        }
    }

    /**
     * Groups list of [EventTicket] by ticket id, returns a list of [BagState.BagTickets]
     */
    internal fun groupByTicketId(list: List<EventTicket>): ArrayList<BagState.BagTickets> {
        // Sorts by name first, because groupBy keeps keys in first-seen order, so groups follow
        // the name order of their first ticket. Example: ids ordered 3, 7, 7 after the name sort
        // give groups [3] and [7, 7]. Each group is then sorted by date added.
        return list
            .sortedWith(EventTicketNameComparator())
            .groupBy { eventTicket -> eventTicket.id }
            .map { (_, value) ->
                return@map value.sortedWith(EventTicketDateAddedComparator()).toMutableList()
            }
            .map { BagState.BagTickets(it) }
            .toCollection(ArrayList())
    }

    fun getEventDetails(eventTicket: EventTicket) = liveData {
        val eventId = eventTicket.event?.id
        emit(Resource.Loading())

        // A ticket with no event id ends in a plain Error without calling the repository.
        if (eventId == null) {
            emit(Resource.Error())
            return@liveData
        }
        with(eventsRepository.getEventDetails(eventTicket.event?.id ?: 0L)) {
            val ret = when (this) {
                is Result.Success -> {
                    Resource.Success(this.data)
                }
                is Result.Error -> {
                    if (this.exception is NoConnectivityException) {
                        Resource.Error(errorType = BagErrorType.NO_INTERNET)
                    } else {
                        Resource.Error()
                    }
                }
            }
            emit(ret)
        }
    }
}
