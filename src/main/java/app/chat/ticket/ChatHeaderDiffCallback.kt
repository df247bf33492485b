/*
 * Compares chat items for DiffUtil: matching stableKey means the same row, and matching keyHash
 * means its content is unchanged and needs no rebind.
 */
package app.chat.ticket

import androidx.recyclerview.widget.DiffUtil
import com.telraren.chat.adapter.ChatItem

class ChatHeaderDiffCallback: DiffUtil.ItemCallback<ChatItem>() {

    override fun areItemsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
        return oldItem.stableKey == newItem.stableKey
    }

    override fun areContentsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
        return oldItem.keyHash == newItem.keyHash
    }
}
