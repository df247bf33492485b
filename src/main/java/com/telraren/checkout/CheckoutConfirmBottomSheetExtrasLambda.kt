/*
 * Supplies the CreationExtras for a view model lookup on demand, reading the lazily held store
 * owner only when invoked.
 */
package com.telraren.checkout

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class CheckoutConfirmBottomSheetExtrasLambda(
	private val owner: Lazy<@JvmSuppressWildcards ViewModelStoreOwner>
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {


	override fun invoke(): CreationExtras {
		val storeOwner = owner.value

		// Owners that don't implement HasDefaultViewModelProviderFactory yield
		// CreationExtras.Empty.
		return (storeOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
	}


}
