/*
 * Supplies the hosting activity's default view model factory, read at each call rather than
 * captured once.
 */
package com.telraren.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider.Factory

internal class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> Factory {
  override fun invoke(): Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
