/*
 * Passes a click in the chat notification dialog back to its caller: it sets a fragment result
 * under "REQUEST_CHAT_DIALOG" carrying the channel id, which may be null, then dismisses the
 * dialog.
 */
package app.chat.ui

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.telraren.chat.fragments.ChatNotificationFragment

internal class ChatDialogClickListener(private val fragment: ChatNotificationFragment,
                                      private val channelId: String?
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        with(fragment) {
            setFragmentResult(
                "REQUEST_CHAT_DIALOG",
                bundleOf("channelId" to channelId)
            )
            dismiss()
        }
    }

}
