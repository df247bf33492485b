/*
 * Navigation directions to the global chat destination, carrying an optional order number, channel
 * id and chat room as bundle arguments. The no-argument constructor passes all three as null.
 */
package app.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.chat.model.ChatRoom
import java.io.Serializable

@Suppress("DEPRECATION")
data class ChatNavigationAction(
    val orderNo: String?,
    val channelId: String?,
    val chatRoom: ChatRoom?,
) : NavDirections {
    override val actionId: Int = R.id.action_global_chat_navigation

    constructor() : this(null, null, null)

    /**
     * A new Bundle is built on every read. The chat room goes in as a Parcelable or a
     * Serializable, depending on which interface ChatRoom implements, checked at runtime; if it
     * implements neither, it is left out.
     */
    override val arguments: Bundle
        get() = Bundle().apply {
            putString("orderNo", orderNo)
            putString("channelId", channelId)
            if (Parcelable::class.java.isAssignableFrom(ChatRoom::class.java)) {
                putParcelable("chatRoom", chatRoom)
            } else if (Serializable::class.java.isAssignableFrom(ChatRoom::class.java)) {
                putSerializable("chatRoom", chatRoom as Serializable?)
            }
        }

    override fun toString(): String =
        "ActionGlobalChatNavigation(orderNo=$orderNo, channelId=$channelId, chatRoom=$chatRoom)"
}
