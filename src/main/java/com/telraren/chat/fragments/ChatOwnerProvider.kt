/*
 * Exposes the fragment from ChatFragmentProvider as a ViewModelStoreOwner; this works because
 * Fragment implements that interface.
 */
package com.telraren.chat.fragments

import androidx.lifecycle.ViewModelStoreOwner

class ChatOwnerProvider(private val source: ChatFragmentProvider) : Function0<ViewModelStoreOwner> {

	override fun invoke(): ViewModelStoreOwner = source()
}
