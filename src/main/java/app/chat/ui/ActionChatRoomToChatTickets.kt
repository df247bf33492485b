/*
 * Packs one ChatRoom as the argument of a single navigation action, building a new Bundle under
 * the key "chatRoom" every time arguments is read. Equality and hashCode depend only on chatRoom,
 * so two directions holding equal rooms compare equal.
 */
package app.chat.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.chat.model.ChatRoom
import java.io.Serializable

class ActionChatRoomToChatTickets(
        val chatRoom: ChatRoom
) : NavDirections {

    override val actionId: Int = R.id.action_chatRoomFragment_to_chatTicketsFragment

    override val arguments: Bundle get() {
        val result = Bundle()
        // The test is made on the ChatRoom class, not on the instance. Parcelable is tried first,
        // so it wins when both apply. If neither applies, reading arguments throws
        // UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(ChatRoom::class.java)) {
            result.putParcelable("chatRoom", this.chatRoom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChatRoom::class.java)) {
            result.putSerializable("chatRoom", this.chatRoom as Serializable)
        } else {
            throw UnsupportedOperationException(ChatRoom::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionChatRoomToChatTickets) return false
        if (chatRoom != other.chatRoom) return false
        return true
    }

    override fun hashCode(): Int {
        var result = chatRoom.hashCode()
        return result
    }

    override fun toString() = "ActionChatRoomFragmentToChatTicketsFragment(chatRoom=$chatRoom)"

}
