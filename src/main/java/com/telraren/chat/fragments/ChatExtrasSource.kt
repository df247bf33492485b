/*
 * Supplies view-model creation extras from a lazily resolved owner, using the owner's default
 * extras when it has them and CreationExtras.Empty otherwise.
 */
package com.telraren.chat.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ChatExtrasSource(private val lazyOwner: Lazy<ViewModelStoreOwner>) :
	Function0<CreationExtras> {

	override fun invoke(): CreationExtras {
		// Reading value forces the lazy, so the owner is first resolved on the first call.
		val owner = lazyOwner.value

		return (owner as? HasDefaultViewModelProviderFactory)
			?.defaultViewModelCreationExtras ?: CreationExtras.Empty
	}
}
