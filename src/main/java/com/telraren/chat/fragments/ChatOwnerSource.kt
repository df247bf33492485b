/*
 * Exposes the fragment from ChatFragmentSource as a ViewModelStoreOwner; this works because
 * Fragment implements that interface.
 */
package com.telraren.chat.fragments

import androidx.lifecycle.ViewModelStoreOwner

class ChatOwnerSource(private val source: ChatFragmentSource) : Function0<ViewModelStoreOwner> {

	override fun invoke(): ViewModelStoreOwner = source()
}
