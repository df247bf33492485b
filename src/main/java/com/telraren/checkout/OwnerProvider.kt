/*
 * Forwards each call to the wrapped lambda, so nothing is cached between calls.
 */
package com.telraren.checkout

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProvider(private val provider: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
  override fun invoke(): ViewModelStoreOwner = provider()
}
