package com.telraren.chat

import app.common.result.ApiFactory
import app.common.result.Result
import com.telraren.chat.model.ActivityEntry
import com.telraren.chat.model.ChannelInfo
import com.telraren.chat.model.ChatEntry
import com.telraren.chat.model.ChatRoom
import com.telraren.chat.model.DataEntry
import com.telraren.chat.model.MessageEntry
import com.telraren.chat.model.MessageType
import com.telraren.events.model.ChatPackageInfo
import com.telraren.events.model.EventParticipation
import com.telraren.repositories.BaseRepository
import com.telraren.ui.onboarding.repository.AccountRepository
import com.telraren.ui.onboarding.repository.sendPushNotificationMessage
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import kotlinx.coroutines.tasks.await
import org.json.JSONObject
import java.io.IOException

/**
 * Chat rooms live in the Firestore collection "channels" (one document per order and vendor, its
 * messages in the sub-collection "messages"); the packages of a room come from the backend. The
 * Firebase user is signed in with the custom token of users/chat/auth.
 */
class ChatRepository(private val accountRepository: AccountRepository) : BaseRepository() {

    private val channels get() = Firebase.firestore(Firebase.app).collection("channels")

    /** Returns the uid of the signed-in chat user, signing in with the backend's token first if needed. */
    suspend fun signIn(): Result<String> = safeApiCall("Error occurred during chat sign in") {
        val auth = FirebaseAuth.getInstance(Firebase.app)
        auth.currentUser?.let { return@safeApiCall Result.Success(it.uid) }
        val response = ApiFactory.createUserApi().getChatFirebaseAuthAsync().await()
        val data = response.body()
        if (!response.isSuccessful || data == null) return@safeApiCall Result.Error(IOException("Error occurred during getting chat auth"))
        val user = auth.signInWithCustomToken(data.token).await().user
            ?: return@safeApiCall Result.Error(IOException("Error occurred during chat sign in"))
        Result.Success(user.uid)
    }

    suspend fun getChatPackagesForOrder(orderNo: String): Result<List<ChatPackageInfo>> {
        val response = ApiFactory.createUserApi().getChatPackagesForOrderAsync(orderNo).await()
        val data = response.body()
        if (response.isSuccessful && data != null) return Result.Success(data)
        return Result.Error(IOException("Error occurred during getting chat packages for order"))
    }

    suspend fun getChatPackages(): Result<List<ChatPackageInfo>> {
        val response = ApiFactory.createUserApi().getChatPackagesAsync().await()
        val data = response.body()
        if (response.isSuccessful && data != null) return Result.Success(data)
        return Result.Error(IOException("Error occurred during getting chat packages"))
    }

    suspend fun getChannel(channelId: String): Result<ChannelInfo> = safeApiCall("Error occurred during getting channel") {
        val signIn = signIn()
        if (signIn is Result.Error) return@safeApiCall signIn
        val snapshot = channels.document(channelId).get().await()
        if (!snapshot.exists()) return@safeApiCall Result.Error(IOException("Channel $channelId not found"))
        Result.Success(toChannelInfo(snapshot))
    }

    /** The channel of the signed-in user for this order. */
    suspend fun getChannelForOrder(orderId: String): Result<ChannelInfo> = safeApiCall("Error occurred during getting channel for order") {
        val signIn = signIn()
        if (signIn !is Result.Success) return@safeApiCall signIn as Result.Error
        val snapshot = channels.whereEqualTo("orderNo", orderId).whereEqualTo("userId", signIn.data).limit(1).get().await()
        val document = snapshot.documents.firstOrNull()
            ?: return@safeApiCall Result.Error(IOException("No channel for order $orderId"))
        Result.Success(toChannelInfo(document))
    }

    /** All channels of the signed-in user, each with the packages of its vendor in its order. */
    suspend fun getChatRooms(): Result<List<ChatRoom>> = safeApiCall("Error occurred during getting chat rooms") {
        val signIn = signIn()
        if (signIn !is Result.Success) return@safeApiCall signIn as Result.Error
        val snapshot = channels.whereEqualTo("userId", signIn.data).get().await()
        val rooms = snapshot.documents.map { document ->
            val channelInfo = toChannelInfo(document)
            val packages = getChatPackagesForOrder(channelInfo.orderNumber)
            if (packages is Result.Error) return@safeApiCall packages
            ChatRoom(channelInfo, (packages as Result.Success).data.filter { it.vendorId == channelInfo.vendorId })
        }
        Result.Success(rooms)
    }

    /** Decodes a changed channel document into a room, with its messages and its vendor's packages. */
    suspend fun decodeChatRoom(snapshot: DocumentSnapshot): Result<ChatRoom> = safeApiCall("Error occurred during decoding chat room") {
        if (!snapshot.exists()) return@safeApiCall Result.Error(IOException("Channel ${snapshot.id} not found"))
        val channelInfo = toChannelInfo(snapshot)
        when (val packages = getChatPackagesForOrder(channelInfo.orderNumber)) {
            is Result.Success -> Result.Success(ChatRoom(channelInfo, packages.data.filter { it.vendorId == channelInfo.vendorId }))
            is Result.Error -> packages
        }
    }

    /** Listens to the channel document: read states and other channel changes. */
    fun addMessagesListener(channelId: String, listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        channels.document(channelId).addSnapshotListener(listener)

    /** Listens to the channel's messages, oldest first. */
    fun addFeedListener(channelId: String, listener: EventListener<QuerySnapshot>): ListenerRegistration =
        channels.document(channelId).collection("messages").orderBy("created", Query.Direction.ASCENDING)
            .addSnapshotListener(listener)

    /** Sends a push to every device of the vendor; the link opens this channel. */
    suspend fun sendPushNotification(
        vendorId: String,
        notificationMessage: String,
        deepLink: String,
        messageCount: Int
    ): Result<Boolean> = safeApiCall("Error occurred during sending push notification") {
        when (val info = accountRepository.firebasePushInfo(vendorId)) {
            is Result.Error -> info
            is Result.Success -> {
                val user = FirebaseAuth.getInstance(Firebase.app).currentUser
                val data = JSONObject()
                    .put("link", deepLink)
                    .put("text", notificationMessage)
                    .put("badge", messageCount)
                    .toString()
                sendPushNotificationMessage(
                    priorityLevel = 10,
                    apiKey = info.data.firebaseAccessToken,
                    to = Firebase.app.options.projectId ?: "",
                    title = user?.displayName ?: "",
                    body = notificationMessage,
                    dataString = data,
                    recipients = info.data.firebaseUserToken
                )
            }
        }
    }

    /** Marks one more unread message for the vendor of the room. */
    suspend fun addVendorUnreadMessage(room: ChatRoom): Result<Boolean> = safeApiCall("Error occurred during updating vendor unread messages") {
        val channelInfo = room.channelInfo
        val unread = channelInfo.readStatus[channelInfo.vendorId]?.numberOfUnreadMessages ?: 0
        channels.document(channelInfo.channelId).update(
            mapOf(
                "status.${channelInfo.vendorId}.hasUnreadMessages" to true,
                "status.${channelInfo.vendorId}.numberOfUnreadMessages" to unread + 1
            )
        ).await()
        Result.Success(true)
    }

    /**
     * Stores the answer to a proposed participation date on the backend, then sets the new state of
     * that package in the chat message that proposed it.
     */
    suspend fun updateEventParticipation(
        channelId: String,
        entry: DataEntry,
        eventParticipation: EventParticipation
    ): Result<Boolean> = safeApiCall("Error occurred during update event participation") {
        val response = ApiFactory.createUserApi().updateEventParticipationAsync(eventParticipation).await()
        if (!response.isSuccessful) return@safeApiCall Result.Error(IOException("Error occurred during update event participation"))
        val packages = entry.content.packages.map {
            if (it.participationId == eventParticipation.participationId) it.copy(status = eventParticipation.status) else it
        }
        channels.document(channelId).collection("messages").document(entry.documentId)
            .update(mapOf("content.packages" to packages)).await()
        Result.Success(true)
    }

    companion object {

        /** Decodes each message document by its "type": text, data (packages) or activity. */
        @JvmStatic
        fun toChatEntries(snapshot: QuerySnapshot): ArrayList<ChatEntry> =
            snapshot.documents.mapNotNullTo(ArrayList()) { toChatEntry(it) }

        @JvmStatic
        fun toChatEntry(document: DocumentSnapshot): ChatEntry? =
            when (document.getString("type")?.let { type -> MessageType.values().firstOrNull { it.name == type } }) {
                MessageType.TEXT -> document.toObject(MessageEntry::class.java)
                MessageType.DATA -> document.toObject(DataEntry::class.java)
                MessageType.JOINED, MessageType.LEFT -> document.toObject(ActivityEntry::class.java)
                null -> null
            }

        /** The channel document with the messages of its sub-collection, oldest first. */
        private suspend fun toChannelInfo(snapshot: DocumentSnapshot): ChannelInfo {
            val channelInfo = snapshot.toObject(ChannelInfo::class.java) ?: ChannelInfo()
            val messages = snapshot.reference.collection("messages").orderBy("created").get().await()
            return ChannelInfo.withMessages(channelInfo, toChatEntries(messages))
        }
    }
}
