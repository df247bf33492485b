package com.telraren.chat.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.result.Result
import com.telraren.chat.ChatRepository
import com.telraren.datasource.InMemoryDataSource
import com.telraren.datasource.PrefsDataSource
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.model.PackageStatus
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import kotlinx.coroutines.launch

/**
 * Works out whether the user has reservations to book or unread chat messages (badge and prompt in
 * MainActivity), and whether the bag sheet should be offered.
 */
class ChatNotificationViewModel : ViewModel() {
    lateinit var prefsDataSource: PrefsDataSource
    lateinit var inMemoryDataSource: InMemoryDataSource
    lateinit var chatRepository: ChatRepository

    private val unreadStatusData = MutableLiveData<ChatUnreadStatus?>()
    val unreadStatus: LiveData<ChatUnreadStatus?> = unreadStatusData

    val showBagDialog = MutableLiveData<Boolean>()

    val hasUnreadMessagesData = MutableLiveData<Boolean>()

    /**
     * Pending reservations come before unread messages; nothing to report posts null. Unless
     * [forceUpdate] (a chat push arrived), a status equal to the current one is not posted again, so
     * the prompt is not shown twice for the same state.
     */
    fun fetchUnreadMessagesStatus(forceUpdate: Boolean) {
        if (!SecurePrefsDataSource.isUserLoggedIn()) return

        viewModelScope.launch {
            val result = chatRepository.getChatRooms()
            if (result !is Result.Success) return@launch
            val uid = FirebaseAuth.getInstance(Firebase.app).currentUser?.uid

            val pending = LinkedHashMap<String, Int>()
            val unread = LinkedHashMap<String, Int>()
            for (room in result.data) {
                val channelId = room.channelInfo.channelId
                val pendingCount = room.packageInfo.count { it.status == PackageStatus.PENDING }
                if (pendingCount > 0) pending[channelId] = pendingCount
                val readStatus = uid?.let { room.channelInfo.readStatus[it] } ?: continue
                if (readStatus.hasUnreadMessages || readStatus.numberOfUnreadMessages > 0) {
                    unread[channelId] = maxOf(readStatus.numberOfUnreadMessages, 1)
                }
            }
            hasUnreadMessagesData.postValue(unread.isNotEmpty())

            val status = when {
                pending.isNotEmpty() -> ChatUnreadStatus.PendingReservations(pending.values.sum(), pending)
                unread.isNotEmpty() -> ChatUnreadStatus.UnreadMessages(unread)
                else -> null
            }
            if (forceUpdate || status != unreadStatus.value) unreadStatusData.postValue(status)
        }
    }
}
