/*
 * Singleton predicate that reports whether a view is visible, passed to filter when counting shown
 * cards.
 */
package com.telraren.wallet.tickets.adapters

import android.view.View
import androidx.core.view.isVisible

internal object VisibilityPredicate : (View) -> Boolean {
    override fun invoke(view: View) = view.isVisible
}
