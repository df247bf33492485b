/*
 * Rebuilds the chat tickets screen's navigation arguments from a Bundle, in which chatRoom is
 * required and must not be null.
 */
package app.chat.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telraren.chat.model.ChatRoom
import java.io.Serializable

data class ChatTicketsFragmentArgs(
  val chatRoom: ChatRoom
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ChatTicketsFragmentArgs {
      // The Bundle needs this class loader to unparcel the ChatRoom class when it is read.
      bundle.setClassLoader(ChatTicketsFragmentArgs::class.java.classLoader)
      val __chatRoom : ChatRoom?
      if (bundle.containsKey("chatRoom")) {
        // ChatRoom must be Parcelable or Serializable to be read back; any other type makes
        // fromBundle throw UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(ChatRoom::class.java) ||
            Serializable::class.java.isAssignableFrom(ChatRoom::class.java)) {
          __chatRoom = bundle.get("chatRoom") as ChatRoom?
        } else {
          throw UnsupportedOperationException(ChatRoom::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing key, so the
        // returned chatRoom is never null.
        if (__chatRoom == null) {
          throw IllegalArgumentException("Argument \"chatRoom\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"chatRoom\" is missing and does not have an android:defaultValue")
      }
      return ChatTicketsFragmentArgs(__chatRoom)
    }
  }
}
