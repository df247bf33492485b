/*
 * Chooses the view-model factory when invoked. It uses the lazily resolved owner's default factory
 * if that owner implements HasDefaultViewModelProviderFactory, and otherwise the fragment's own
 * default factory.
 */
package com.telraren.chat.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ChatFactorySource(
	private val fragment: Fragment,
	private val lazyOwner: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {

	override fun invoke(): ViewModelProvider.Factory {
		val owner = lazyOwner.value

		return (owner as? HasDefaultViewModelProviderFactory)
			?.defaultViewModelProviderFactory
			?: fragment.defaultViewModelProviderFactory
	}
}
