/*
 * Wraps the generated binding's bind call as a function from View to FragmentChatRoomsBinding, for
 * viewBinding.
 */
package com.telraren.chat.fragments

import android.view.View
import com.telraren.databinding.FragmentChatRoomsBinding

object ChatRoomsBinder: (View) -> FragmentChatRoomsBinding {
    override fun invoke(view: View): FragmentChatRoomsBinding {
        return FragmentChatRoomsBinding.bind(view)
    }
}
