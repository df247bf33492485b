/*
 * Snack bar view that inflates snack_bar_total_paid_view into itself at construction and returns
 * that same layout id from its getLayout override.
 */
package com.telraren.wallet.tickets.snackbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.telraren.R
import snackbar.SnackBarView

class SnackBarTotalPaid @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : SnackBarView(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.snack_bar_total_paid_view, this)
    }

    override fun getLayout(): Int  = R.layout.snack_bar_total_paid_view
}
