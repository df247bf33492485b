/*
 * Exposes the provider's fragment as a ViewModelStoreOwner by casting it on each call.
 */
package com.telraren.events.details

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(
    val provider: FragmentProvider
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return provider() as ViewModelStoreOwner
    }
}
