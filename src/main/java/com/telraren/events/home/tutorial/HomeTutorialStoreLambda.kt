package com.telraren.events.home.tutorial

import app.datasource.MultiHelper
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

/**
 * Holds the owner lazily. This class never reads ownerLazy.value itself and leaves that to
 * MultiHelper.
 */
internal class HomeTutorialStoreLambda(
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return MultiHelper.viewModelStoreOf(ownerLazy, "owner.viewModelStore")
    }
}
