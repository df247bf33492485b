/*
 * Yields the host activity's view-model store, read through requireActivity, which throws when the
 * fragment is detached.
 */
package com.telraren.ui.profile.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStore(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
