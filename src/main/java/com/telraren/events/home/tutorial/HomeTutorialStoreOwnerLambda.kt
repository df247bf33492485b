/*
 * Turns a fragment provider into a view model store owner provider by calling the provider again
 * on every invocation, with no caching.
 */
package com.telraren.events.home.tutorial

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

internal class HomeTutorialStoreOwnerLambda(
    private val ownerProvider: Function0<Fragment>
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProvider.invoke();
    }
}
