/*
 * On click, shows a GetCoinsDialog with no tag in the fragment's child fragment manager, with a
 * GetCoinsNavigationListener for that fragment as its callback.
 */
package com.telraren.events.details

import android.view.View
import com.telraren.events.view.GetCoinsDialog

internal class TicketsBarClickListener(
    private val fragment: EventDetailsFragment,
) : (View) -> Unit {

    override fun invoke(it: View) {
        val listener = GetCoinsNavigationListener(fragment)
        val dialog = GetCoinsDialog().apply { callback = listener }
        dialog.show(fragment.childFragmentManager, null)
    }
}
