/*
 * Compares chat rooms for DiffUtil: the same channelId means the same row, and full equality
 * decides whether that row must be rebound.
 */
package app.chat.ticket

import androidx.recyclerview.widget.DiffUtil
import com.telraren.chat.model.ChatRoom

class ChatRoomDiffCallback: DiffUtil.ItemCallback<ChatRoom>() {
    override fun areItemsTheSame(oldItem: ChatRoom, newItem: ChatRoom): Boolean {
        return oldItem.channelInfo.channelId == newItem.channelInfo.channelId
    }

    override fun areContentsTheSame(oldItem: ChatRoom, newItem: ChatRoom): Boolean {
        return oldItem == newItem
    }
}
