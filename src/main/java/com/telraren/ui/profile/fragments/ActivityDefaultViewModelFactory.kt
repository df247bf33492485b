/*
 * Returns the host activity's default view-model factory on each call; requireActivity throws if
 * the fragment is detached.
 */
package com.telraren.ui.profile.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityDefaultViewModelFactory(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
