/*
 * A snack-bar view announcing that an event's tickets are available, inflating its own layout into
 * itself when constructed.
 */
package com.telraren.events.details.snackBar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.telraren.R
import snackbar.SnackBarView

class SnackBarEventTicketsAvailable @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, count: Int = 0
) : SnackBarView(context, attrs, count) {

    /**
     * Returns the same layout resource that init inflates.
     */
    override fun getLayout(): Int = R.layout.snack_bar_tickets_availabler_view

    init {
        // Inflating with this as parent attaches the layout's views as children of the snack bar.
        View.inflate(context, R.layout.snack_bar_tickets_availabler_view, this)
    }
}
