/*
 * Builds the contact list shown for an event and runs the contact actions of registering phone
 * contacts, adding tickets bought for contacts to the bag, and inviting friends.
 * getContactsDetails fetches the details through telrarenRepository, orders experienced, wishlist,
 * registered and unregistered contacts into ContactDetailsItem rows behind header rows, and
 * publishes them on contacts. The other actions each return a LiveData that makes one repository
 * call and emits a single outcome. The four lateinit properties must be assigned before any method
 * runs, or reading them throws UninitializedPropertyAccessException.
 */
package com.telraren.contacts

import analytics3.AnalyticsLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.telraren.contacts.model.ContactDetailsFilterType
import com.telraren.contacts.model.ContactDetailsListItem
import com.telraren.contacts.model.ContactDetailsListItem.ContactDetailsItem
import com.telraren.contacts.model.ContactDetailsType
import com.telraren.contacts.model.ContactListType
import com.telraren.contacts.model.ContactSection
import com.telraren.contacts.repository.ContactsRepository
import com.telraren.events.model.Event
import com.telraren.events.model.EventLite
import com.telraren.events.model.EventTicket
import com.telraren.events.repo.EventsRepository
import com.telraren.extensions.setContactsRegisteredItemsPhotoUrl
import com.telraren.init.PreferencesManager
import com.telraren.repositories.TelrarenRepository
import com.telraren.repositories.network.configs.TelrarenEnvironment
import com.telraren.events.home.Status
import com.telraren.ui.common.ViewState
import app.common.result.DefaultEnvironment
import app.common.result.Result
import contacts.ContactsDetailsResponse
import contacts.FriendInvite
import kotlinx.coroutines.launch
import timber.log.Timber

class ContactsViewModel : ViewModel() {
    lateinit var telrarenRepository: TelrarenRepository

    lateinit var eventsRepository: EventsRepository

    lateinit var contactsRepository: ContactsRepository

    lateinit var analyticsLogger: AnalyticsLogger

    /**
     * Only getContactsDetails writes this. A success replaces the whole list, and an error
     * publishes an empty list.
     */
    private val _contacts: MutableLiveData<List<ContactDetailsListItem>> = MutableLiveData()
    val contacts: LiveData<List<ContactDetailsListItem>> = _contacts

    fun getContactsDetails(
        eventId: Long?,
        filterType: ContactDetailsFilterType?,
        event: Event?,
        listType: ContactListType
    ) {
        // The work runs in viewModelScope, so it is cancelled when the ViewModel is cleared. If
        // calls overlap, whichever finishes last sets the list.
        viewModelScope.launch {
            val liveData = _contacts

            when (val result = telrarenRepository.getContactsDetails(eventId, filterType?.contactDetailsFilterType)) {
                is Result.Success -> {
                    val body = result.data
                    val items = arrayListOf<ContactDetailsListItem>()
                    val contactDetailsItems = arrayListOf<ContactDetailsItem>()

                    // Two Header2 rows always come first, ahead of any contact row.
                    items.add(ContactDetailsListItem.Header2)

                    items.add(ContactDetailsListItem.Header2)

                    // A Footer is added only for a non-null event without packages. noPackages
                    // below is also true for a null event, so a null event gives rows flagged
                    // noPackages but no Footer.
                    if (event != null && event.packages.isNullOrEmpty()) {
                        items.add(ContactDetailsListItem.Footer)
                    }

                    val noPackages = event?.packages.isNullOrEmpty()
                    // The send-a-gift list shows wishlist contacts before experienced ones, and
                    // every other list type reverses that. Each group tags only its first row with
                    // a section.
                    if (listType == ContactListType.FRIENDS_WISHLIST_SEND_A_GIFT) {
                        addWishlistContacts(body, contactDetailsItems, noPackages)
                        addExperiencedContacts(body, contactDetailsItems, noPackages)
                    } else {
                        addExperiencedContacts(body, contactDetailsItems, noPackages)
                        addWishlistContacts(body, contactDetailsItems, noPackages)
                    }

                    val registeredContacts = body.registeredContacts()
                    // Registered contacts are left out entirely for PICK_FRIENDS_INVITE.
                    if (!registeredContacts.isNullOrEmpty() && listType != ContactListType.PICK_FRIENDS_INVITE) {
                        contactDetailsItems.addAll(registeredContacts.map { contact ->
                            val section = if (registeredContacts.indexOf(contact) == 0) {
                                // Filter ALL heads the registered group with MY_CONTACT_LIST. Any
                                // other filter, null included, uses NO_TEXT.
                                if (filterType == ContactDetailsFilterType.ALL) ContactSection.MY_CONTACT_LIST else ContactSection.NO_TEXT
                            } else null
                            ContactDetailsItem(contact, ContactDetailsType.REGISTERED, noPackages, section)
                        })
                    }

                    val unregisteredContacts = body.unregisteredContacts()
                    if (!unregisteredContacts.isNullOrEmpty()) {
                        // sortedBy places contacts with a null contactName before all named ones.
                        val sortedUnregisteredContacts = unregisteredContacts.sortedBy { it.contactName }
                        contactDetailsItems.addAll(sortedUnregisteredContacts.map { contact ->
                            val section = if (sortedUnregisteredContacts.indexOf(contact) == 0) {
                                // Under ALL, the unregistered group takes the MY_CONTACT_LIST
                                // heading only when there are no registered contacts, because
                                // otherwise the registered group already carries it. Other filters
                                // always head it with MY_CONTACT_LIST.
                                if (filterType == ContactDetailsFilterType.ALL) if (body.registeredContacts().isNullOrEmpty()) ContactSection.MY_CONTACT_LIST else null else ContactSection.MY_CONTACT_LIST
                            } else null
                            ContactDetailsItem(contact, ContactDetailsType.UNREGISTERED, noPackages, section)
                        })
                    }
                    // eventsRepository.getPhotoUrl is handed to the extension as the way to
                    // resolve photo URLs, before the rows are appended to items.
                    setContactsRegisteredItemsPhotoUrl(contactDetailsItems) { eventsRepository.getPhotoUrl(it) }

                    // Unregistered contacts take their position from the matching phone contact, "-1" when none matches
                    val localContacts = contactsRepository.getPhoneContacts()
                    // Phones are matched by exact string equality, and the first phone contact
                    // that matches wins. For example, "+15550100" does not match "5550100".
                    contactDetailsItems.forEach { contact ->
                        if (contact.contactsDetailsType == ContactDetailsType.UNREGISTERED) contact.contactDetails.position = localContacts.firstOrNull { it.phone == contact.contactDetails.phone }?.photoId ?: "-1"
                    }

                    items.addAll(contactDetailsItems)
                    // viewModelScope runs on the main dispatcher, so assigning value directly is
                    // allowed here.
                    liveData.value = items
                }
                is Result.Error -> {
                    liveData.value = ArrayList()
                }
            }
        }
    }

    /**
     * Appends EXPERIENCED rows in response order and tags the first with
     * ContactSection.EXPERIENCED. A null or empty list adds nothing.
     */
    private fun addExperiencedContacts(
        body: ContactsDetailsResponse,
        contactDetailsItems: ArrayList<ContactDetailsItem>,
        noPackages: Boolean
    ) {
        val experiencedContacts = body.experiencedContacts()
        if (!experiencedContacts.isNullOrEmpty()) {
            contactDetailsItems.addAll(experiencedContacts.map { contact ->
                ContactDetailsItem(
                    contact,
                    ContactDetailsType.EXPERIENCED,
                    noPackages,
                    if (experiencedContacts.indexOf(contact) == 0) ContactSection.EXPERIENCED else null
                )
            })
        }
    }

    /**
     * Appends IN_WISHLIST rows in response order and tags the first with ContactSection.WISHLIST.
     * A null or empty list adds nothing.
     */
    private fun addWishlistContacts(
        body: ContactsDetailsResponse,
        contactDetailsItems: ArrayList<ContactDetailsItem>,
        noPackages: Boolean
    ) {
        val wishlistContacts = body.wishlistContacts()
        if (!wishlistContacts.isNullOrEmpty()) {
            contactDetailsItems.addAll(wishlistContacts.map { contact ->
                ContactDetailsItem(
                    contact,
                    ContactDetailsType.IN_WISHLIST,
                    noPackages,
                    if (wishlistContacts.indexOf(contact) == 0) ContactSection.WISHLIST else null
                )
            })
        }
    }

    /**
     * The block runs once the returned LiveData is observed. It uploads the phone contacts and
     * emits exactly one Status.
     */
    fun registerContactsDetails(): LiveData<Status> = liveData(viewModelScope.coroutineContext) {
        val it = contactsRepository.getPhoneContacts()
        when (telrarenRepository.registerContacts(it)) {
            is Result.Success -> emit(Status.SUCCESS)
            is Result.Error -> emit(Status.FAILED)
        }
    }

    /**
     * Sends one buyer name and phone pair per selected contact, then emits the bag packages
     * created for them.
     */
    fun addTicketsToBag(
        eventId: Long,
        ticket: EventTicket,
        items: List<ContactDetailsItem>
    ): LiveData<List<EventTicket>> = liveData(viewModelScope.coroutineContext) {
        val size = items.size
        // A missing phone becomes "", and the filter below compares against the same "" so such
        // contacts still match.
        val nameAndPhoneList = items.mapTo(arrayListOf()) { getContactDisplayName(it) to (it.contactDetails.phone ?: "") }
        // The ticket is copied with its event reduced to the id and name, and a null eventName is
        // sent as "".
        val ticketDto = ticket.copy(event = EventLite(eventId, ticket.eventName ?: "", null, null))
        when (val result = telrarenRepository.addTicketToBag(ticketDto, nameAndPhoneList)) {
            is Result.Success -> {
                Timber.d("Add package to bag success: $result")
                val body = result.data
                // Keep only the newest packages created for the selected contacts
                val list = body.packages.filter { pack -> items.any { pack.id == ticket.id && pack.event?.id == eventId && pack.buyFor?.name == getContactDisplayName(it) && pack.buyFor?.phone == (it.contactDetails.phone ?: "") } }.sortedByDescending { it.dateAdded }
                // The bag can already hold matching packages from earlier adds, so only the newest
                // size entries are kept. For example, 2 contacts and 5 matches sorted newest first
                // emit the first 2.
                if (list.size > size) {
                    val sublist = list.subList(0, size)
                    emit(sublist)
                } else {
                    emit(list)
                }
            }
            is Result.Error -> {
                Timber.e("Add package to bag failed: $result")
                // A failed add emits an empty list rather than an error value.
                emit(emptyList())
            }
        }
    }

    fun inviteFriends(dynamicLink: String, contactDetailsItems: List<ContactDetailsItem>): LiveData<ViewState> = liveData(viewModelScope.coroutineContext) {
        // Every invite carries the same dynamicLink, and a missing phone is sent as "".
        val friendsInvite = contactDetailsItems.mapTo(arrayListOf()) { FriendInvite(it.contactDetails.phone ?: "", dynamicLink) }
        when (val result = telrarenRepository.inviteFriends(friendsInvite)) {
            is Result.Success -> {
                // The invite is logged to analytics only on success. Any other result is logged
                // through Timber and emits LoadingError.
                analyticsLogger.logFriendsInvited()
                emit(ViewState.LoadingSuccessful(null))
            }
            else -> {
                Timber.d("Error during inviting friends: $result")
                emit(ViewState.LoadingError(null))
            }
        }
    }

    fun getAppEnvironmentName(): String {
        // The default covers a missing key, and the elvis below covers a stored null. Both fall
        // back to DefaultEnvironment's name, and the method returns that environment's desktopUrl.
        val defaultValue = DefaultEnvironment.environment.name
        val string = PreferencesManager.ePassesPrefs.getString("app_environment", defaultValue)
        // The stored value must name an TelrarenEnvironment constant, because valueOf throws
        // IllegalArgumentException for any other string.
        return TelrarenEnvironment.valueOf(string ?: defaultValue).desktopUrl
    }

    // Registered contacts show their account name when they have one, otherwise the phone book name is used
    private fun getContactDisplayName(item: ContactDetailsItem): String = if (item.contactsDetailsType != ContactDetailsType.UNREGISTERED && !item.contactDetails.name.isNullOrEmpty()) item.contactDetails.name else item.contactDetails.contactName ?: ""
}
