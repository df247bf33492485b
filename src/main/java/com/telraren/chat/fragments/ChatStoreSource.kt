package com.telraren.chat.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ChatStoreSource(private val owner: Lazy<ViewModelStoreOwner>) :
	Function0<ViewModelStore> {

	/**
	 * The owner is resolved from its lazy only when the store is asked for.
	 */
	override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
