package com.telraren.chat.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.datasource.MultiHelper

class ChatStoreSource(private val owner: Lazy<ViewModelStoreOwner>) :
	Function0<ViewModelStore> {

	/**
	 * The owner is passed still lazy to MultiHelper.viewModelStoreOf.
	 */
	override fun invoke(): ViewModelStore = MultiHelper.viewModelStoreOf(owner, "owner.viewModelStore")
}
