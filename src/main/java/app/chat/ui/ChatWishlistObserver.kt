/*
 * One observer serving two roles chosen by type: 0 treats target as a FragmentChat and sets its
 * view model's refreshTrigger on each change, any other type invokes target as a callback.
 */
package app.chat.ui

import androidx.lifecycle.Observer
import com.telraren.chat.fragments.FragmentChat
import com.telraren.chat.model.ChatRoom

internal class ChatWishlistObserver(
    private val target: Any,
    private val type: Int
) :
    Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (type) {
            0 -> {
                with(target as FragmentChat) {
                    it as ChatRoom
                    this.viewModel.refreshTrigger = true
                }
            }
            else -> {
                (target as ((Any?) -> Unit)).invoke(it)
            }
        }
    }
}
