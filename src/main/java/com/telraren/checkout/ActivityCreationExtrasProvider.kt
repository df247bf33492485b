/*
 * Supplies the hosting activity's default view model creation extras, read anew each call;
 * requireActivity throws when the fragment is unattached.
 */
package com.telraren.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProvider(private val fragment: Fragment) : () -> CreationExtras {
  override fun invoke(): CreationExtras = fragment.requireActivity().defaultViewModelCreationExtras
}
