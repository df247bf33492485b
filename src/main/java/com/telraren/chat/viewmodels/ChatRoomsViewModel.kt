package com.telraren.chat.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.common.result.Result
import com.telraren.chat.ChatRepository
import com.telraren.chat.model.ChatRoom

/**
 * The user's chat rooms, loaded when first observed (after injection).
 */
class ChatRoomsViewModel : ViewModel() {
    lateinit var chatRepository: ChatRepository

    enum class ChannelsState { Loading, Idle }

    sealed class ChannelsResult {
        data class Success(val chatRooms: List<ChatRoom>) : ChannelsResult()
        data class Failure(val exception: Exception) : ChannelsResult()
    }

    private val channelsStateData = MutableLiveData(ChannelsState.Idle)
    val channelsState: LiveData<ChannelsState> = channelsStateData

    val channels: LiveData<ChannelsResult> = liveData {
        channelsStateData.value = ChannelsState.Loading
        when (val result = chatRepository.getChatRooms()) {
            is Result.Success -> emit(ChannelsResult.Success(result.data))
            is Result.Error -> emit(ChannelsResult.Failure(result.exception))
        }
        channelsStateData.value = ChannelsState.Idle
    }
}
