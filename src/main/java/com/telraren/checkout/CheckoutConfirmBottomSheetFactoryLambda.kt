/*
 * Produces a ViewModelProvider.Factory when invoked, asking the lazily held store owner first and
 * the fragment second. Neither source is read at construction, so the lookup waits until the
 * factory is actually needed.
 */
package com.telraren.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class CheckoutConfirmBottomSheetFactoryLambda(
	private val owner: Fragment,
	private val storeOwnerLazy: Lazy<@JvmSuppressWildcards ViewModelStoreOwner>
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {


	override fun invoke(): ViewModelProvider.Factory {
		// Reading value resolves the lazy on the first invoke; later calls get the same owner
		// back.
		val storeOwner = storeOwnerLazy.value

		// Falls back to the fragment's own factory when the store owner provides none
		return (storeOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: owner.defaultViewModelProviderFactory
	}

}
