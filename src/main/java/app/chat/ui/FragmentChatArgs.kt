/*
 * Rebuilds the chat screen's navigation arguments from a Bundle; orderNo, channelId and chatRoom
 * are all optional and each becomes null when its key is absent.
 */
package app.chat.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telraren.chat.model.ChatRoom
import java.io.Serializable

data class FragmentChatArgs(
  val orderNo: String? = null,
  val channelId: String? = null,
  val chatRoom: ChatRoom? = null
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FragmentChatArgs {
      bundle.setClassLoader(FragmentChatArgs::class.java.classLoader)
      val __orderNo : String?
      if (bundle.containsKey("orderNo")) {
        // Bundle.getString also returns null when the key holds null or a value that is not a
        // String, so a present key does not guarantee a value.
        __orderNo = bundle.getString("orderNo")
      } else {
        __orderNo = null
      }
      val __channelId : String?
      if (bundle.containsKey("channelId")) {
        __channelId = bundle.getString("channelId")
      } else {
        __channelId = null
      }
      val __chatRoom : ChatRoom?
      if (bundle.containsKey("chatRoom")) {
        // ChatRoom must be Parcelable or Serializable to be read back; otherwise fromBundle throws
        // UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(ChatRoom::class.java) ||
            Serializable::class.java.isAssignableFrom(ChatRoom::class.java)) {
          // Unlike ChatTicketsFragmentArgs, a present chatRoom key that holds null is accepted and
          // yields a null chatRoom.
          __chatRoom = bundle.get("chatRoom") as ChatRoom?
        } else {
          throw UnsupportedOperationException(ChatRoom::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __chatRoom = null
      }
      return FragmentChatArgs(__orderNo, __channelId, __chatRoom)
    }
  }
}
