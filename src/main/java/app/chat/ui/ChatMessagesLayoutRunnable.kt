/*
 * When run, attaches a GlobalLayoutListener to the chat RecyclerView, handing it that view and the
 * size the message list has at the moment run executes.
 */
package app.chat.ui

import app.ui2.GlobalLayoutListener
import com.telraren.chat.fragments.FragmentChat

private class ChatMessagesLayoutRunnable(
    private val fragment: FragmentChat,
    private val chatMessages: List<*>
) :
    Runnable {
    override fun run() {
        with(fragment) {
            with(binding.rvData) {
                viewTreeObserver.addOnGlobalLayoutListener(
                    GlobalLayoutListener(
                        this,
                        this@ChatMessagesLayoutRunnable.chatMessages.size
                    )
                )
            }
        }
    }

}
