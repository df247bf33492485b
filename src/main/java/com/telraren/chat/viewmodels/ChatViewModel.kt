/*
 * Holds the state of one chat screen. It loads a channel and its order's packages for the
 * channel's vendor into a room, publishes it through roomData, and registers two Firestore
 * listeners on that channel, replacing them on each load and removing them in onCleared. Sending a
 * message stores it under the channel's messages, then, unless the vendor's status is active,
 * pushes a notification and adds a vendor unread message. setActive records the current user's
 * open state and zeroes their unread count, while updateEventParticipation shows a ticket as
 * approved for three seconds before offering to view tickets.
 */
package com.telraren.chat.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import chat.ui.ChatFeedListener
import com.telraren.chat.ChatRepository
import chat.model.ChatTicket
import com.telraren.chat.adapter.ChatItem
import com.telraren.chat.model.ChatRoom
import com.telraren.chat.model.ChatTicketActions
import com.telraren.chat.model.DataEntry
import com.telraren.chat.model.MessageEntry
import com.telraren.chat.model.TextContent
import com.telraren.db.entity.User
import com.telraren.events.model.EventParticipation
import com.telraren.ui.common.ViewState
import com.telraren.ui.onboarding.repository.AccountRepository
import com.telraren.ui.onboarding.repository.getUser
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import app.common.result.Result

class ChatViewModel : ViewModel() {
    /**
     * Both repositories are lateinit and must be assigned before any load, send or getUser call,
     * or the access throws UninitializedPropertyAccessException.
     */
    lateinit var chatRepository: ChatRepository
    lateinit var accountRepository: AccountRepository
    /**
     * Kept so that a later load or onCleared can remove the current channel document registration
     * before another is added.
     */
    private var roomListener: ListenerRegistration? = null
    private var feedListener: ListenerRegistration? = null
    /**
     * Last value passed to setActive; onMessagesReceived reads it to decide whether new messages
     * are marked read.
     */
    private var chatActive = false

    /**
     * Internal and mutable so code in the same module can post rooms; outside it only the
     * read-only roomData is exposed.
     */
    internal val roomLiveData = MutableLiveData<ChatRoom>()
    val roomData: LiveData<ChatRoom> = roomLiveData

    // decodes every change of the channel document and publishes the updated room
    private val eventListener = EventListener<DocumentSnapshot> { snapshot, _ ->
        if (snapshot == null) return@EventListener
        // Decoding is launched in viewModelScope; an error is only logged, leaving the previously
        // posted room in place.
        viewModelScope.launch {
            when (val dataResult = chatRepository.decodeChatRoom(snapshot)) {
                is Result.Error -> Timber.e("Failed to decode chatroom on change listener", dataResult)
                is Result.Success -> roomLiveData.postValue(dataResult.data)
                else -> { }
            }
        }
    }
    private val messageListener: ChatFeedListener = ChatFeedListener(this)
    /**
     * Feed rows; updateEventParticipation changes ticket rows by posting a mapped copy of the
     * current list rather than editing it.
     */
    internal val itemsLiveData = MutableLiveData<List<ChatItem>>()
    val items: LiveData<List<ChatItem>> = itemsLiveData

    /**
     * Participation ids whose approval is on screen: each is added after a successful update and
     * removed after the three-second delay.
     */
    internal val pendingApprovals = mutableSetOf<Long>()

    /** Set by app/chat/ui/ChatWishlistObserver when a room arrives; nothing reads it yet. */
    var refreshTrigger = false

    /**
     * Joda patterns: a 24-hour clock with hours and minutes, and day, short month name and
     * four-digit year.
     */
    val timeFormatter: DateTimeFormatter = DateTimeFormat.forPattern("HH:mm")
    val dateFormatter: DateTimeFormatter = DateTimeFormat.forPattern("dd MMM yyyy")


    /**
     * Runs on the IO dispatcher once observed; a failed lookup emits null rather than an error,
     * and any other result emits nothing.
     */
    fun getUser(): LiveData<User?> = liveData(Dispatchers.IO) {
        val result = accountRepository.getUser(false)

        when (result) {
            is Result.Error -> emit(null)
            is Result.Success -> {
                val user = result.data
                emit(user)
            }
            else -> { }
        }
    }


    /**
     * Fetches the channel, then the packages of its orderNumber, keeping only those whose vendorId
     * equals the channel's. For example, packages from vendors A, B and A on a channel for vendor
     * A give a room with two packages. Any failed step returns without posting.
     */
    fun loadDataFromChannelId(id: String) {
        viewModelScope.launch {
            val channelResult = chatRepository.getChannel(channelId = id)
            if (channelResult is Result.Success) {
                val channelInfo = channelResult.data

                val dataResult = chatRepository.getChatPackagesForOrder(channelInfo.orderNumber)
                if (dataResult is Result.Success) {
                    val packages = dataResult.data.filter { chatPackage ->
                        chatPackage.vendorId == channelInfo.vendorId
                    }
                    val room = ChatRoom(channelInfo, packages)
                    roomLiveData.postValue(room)

                    // Old registrations are removed before new ones so a repeated load does not
                    // stack listeners; listeners are attached only after the room is posted.
                    roomListener?.remove()
                    roomListener = chatRepository.addMessagesListener(id, eventListener)
                    feedListener?.remove()
                    feedListener = chatRepository.addFeedListener(id, messageListener)
                }
            }
        }
    }


    /**
     * Same flow as loadDataFromChannelId, but the channel is found by order id, packages are
     * fetched with that order id, and the listeners use the fetched channel's channelId.
     */
    fun loadDataFromOrder(orderId: String) {
        viewModelScope.launch {
            val channelResult = chatRepository.getChannelForOrder(orderId = orderId)
            if (channelResult is Result.Success) {
                val dataResult = chatRepository.getChatPackagesForOrder(orderId)
                if (dataResult is Result.Success) {
                    val packages = dataResult.data.filter { chatPackage ->
                        chatPackage.vendorId == channelResult.data.vendorId
                    }
                    val channelInfo = channelResult.data
                    val room = ChatRoom(channelInfo, packages)
                    roomLiveData.postValue(room)

                    roomListener?.remove()
                    roomListener = chatRepository.addMessagesListener(channelInfo.channelId, eventListener)
                    feedListener?.remove()
                    feedListener = chatRepository.addFeedListener(channelInfo.channelId, messageListener)
                }
            }
        }
    }


    fun sendMessage(text: String) {
        MutableLiveData<ViewState>().postValue(ViewState.Idle)

        viewModelScope.launch(Dispatchers.IO) {
            // The room is read at send time; with no room posted yet the message is dropped.
            val roomId = roomData.value?.channelInfo?.channelId ?: return@launch

            // store the message in the channel when a user is signed in
            val user = FirebaseAuth.getInstance(Firebase.app).currentUser
            // With no signed-in user nothing is stored and the steps below still run; a failed
            // write logs and stops before any notification.
            if (user != null) {
                val entry = MessageEntry(content = TextContent(text), senderId = user.uid, senderName = user.displayName ?: "Name not set")
                try {
                    Firebase.firestore(Firebase.app).collection("channels").document(roomId)
                        .collection("messages").add(entry).await()
                } catch (e: Exception) {
                    Timber.e("Failed to store message: $e")
                    return@launch
                }
            }

            val room = roomData.value ?: return@launch
            val channelInfo = room.channelInfo
            // Read status is keyed by user id; with no entry for the vendor, status is null and
            // the notification is sent.
            val status = channelInfo.readStatus[channelInfo.vendorId]

            // If the vendor is active check no notification will be sent
            if (status?.active == true) return@launch

            // build the link to the channel
            val deepLink = "https://app.chat.example/chat/?channelId=${roomId}"
            // The push carries the vendor's unread count including this message: 4 unread becomes
            // 5, and a missing entry gives 1.
            val messageCount = 1 + (status?.numberOfUnreadMessages ?: 0)

            chatRepository.sendPushNotification(
                channelInfo.vendorId,
                notificationMessage = text,
                deepLink,
                messageCount
            )
            // The count pushed above comes from the local room snapshot; the stored counter is
            // updated by the repository.
            chatRepository.addVendorUnreadMessage(room)
        }
    }


    /** New messages arrived: while the chat is open they count as read at once. */
    fun onMessagesReceived() {
        // Calling setActive(true) again rewrites the user's status, resetting their unread count
        // to 0 for each batch received while open.
        if (chatActive) setActive(true)
    }


    fun setActive(active: Boolean) {
        // The flag is kept even when no room is loaded, so a later onMessagesReceived still uses
        // it; only the Firestore write is skipped.
        chatActive = active
        val room = roomData.value ?: return

        viewModelScope.launch {
            // reset the unread state of the current user and store whether the chat is open
            val user = FirebaseAuth.getInstance(Firebase.app).currentUser ?: return@launch
            val userData = hashMapOf(
                "hasUnreadMessages" to false,
                "active" to active,
                "numberOfUnreadMessages" to 0
            )
            try {
                // The dotted field path updates only this user's entry in the status map,
                // replacing it with the three fields and leaving other participants' entries
                // untouched.
                Firebase.firestore(Firebase.app).collection("channels").document(room.channelInfo.channelId)
                    .update(mapOf("status.${user.uid}" to userData)).await()
            } catch (e: Exception) {
                Timber.e("Failed to store read status: $e")
            }
        }
    }


    fun updateEventParticipation(
        messageId: String,
        eventParticipation: EventParticipation
    ): MutableLiveData<ViewState> {
        // Each call returns its own LiveData, starting at Idle and later posting LoadingSuccessful
        // or LoadingError once the repository update returns.
        val liveData = MutableLiveData<ViewState>()
        liveData.postValue(ViewState.Idle)

        viewModelScope.launch(Dispatchers.IO) {
            eventParticipation.username = FirebaseAuth.getInstance(Firebase.app).currentUser?.uid ?: ""

            val chatRoom = roomData.value!!
            val result = chatRepository.updateEventParticipation(chatRoom.channelInfo.channelId, chatRoom.channelInfo.messages.first { it.id == messageId } as DataEntry, eventParticipation)
            if (result is Result.Success) {
                pendingApprovals.add(eventParticipation.participationId)

                val approvalId = eventParticipation.participationId
                // show the ticket as approved for a few seconds, then offer to view the tickets
                viewModelScope.launch(Dispatchers.IO) {
                    // Only the ticket with this participationId, in the ChatTickets row with this
                    // messageId, is replaced; all other rows and tickets are kept as they are.
                    val inter = items.value
                        ?.map { chatItem ->
                            if (chatItem !is ChatItem.ChatTickets || chatItem.messageId != messageId) return@map chatItem

                            return@map chatItem.copy(chatTickets = chatItem.chatTickets.map t@ { chatTicket ->
                                if (chatTicket.participationId != approvalId) return@t chatTicket

                                ChatTicket.withActions(chatTicket, ChatTicketActions.APPROVED)
                            })
                        }
                    if (inter != null) itemsLiveData.postValue(inter)

                    // After 3000 ms the current list is mapped again, so rows posted meanwhile are
                    // kept and only this ticket switches to VIEW_TICKETS.
                    delay(3000)
                    pendingApprovals.remove(approvalId)

                    val inter1 = items.value
                        ?.map { chatItem ->
                            if (chatItem !is ChatItem.ChatTickets || chatItem.messageId != messageId) return@map chatItem

                            return@map chatItem.copy(chatTickets = chatItem.chatTickets.map t@ { chatTicket ->
                                if (chatTicket.participationId != approvalId) return@t chatTicket

                                ChatTicket.withActions(chatTicket, ChatTicketActions.VIEW_TICKETS)
                            })
                        }
                    if (inter1 != null) itemsLiveData.postValue(inter1)
                }

                liveData.postValue(ViewState.LoadingSuccessful())
            } else {
                Timber.e("Error during update event participation: $result")
                liveData.postValue(ViewState.LoadingError())
            }
        }

        return liveData
    }


    /**
     * Removes both Firestore registrations so their callbacks stop reaching this view model once
     * it is cleared.
     */
    override fun onCleared() {
        roomListener?.remove()
        roomListener = null
        feedListener?.remove()
        feedListener = null

        super.onCleared()
    }
}
