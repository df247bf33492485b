/*
 * Supplies the host activity's default view-model creation extras, looked up anew on each call
 * through requireActivity.
 */
package com.telraren.ui.profile.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityDefaultCreationExtras(private val fragment: Fragment) : () -> CreationExtras {
    override fun invoke() = fragment.requireActivity().defaultViewModelCreationExtras
}
