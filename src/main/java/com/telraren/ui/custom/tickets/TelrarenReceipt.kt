/*
 * Inflates the receipt layout without attaching it and checks the required children one by one. It
 * then adds the layout root as this view's only child. The checks run in a fixed order, and the
 * first missing id ends them with a NullPointerException naming that resource, so a half-built
 * receipt never appears. The root and nine of the found views go into GroupedInfoBinding, which
 * the setters write through. Labels and decorative views are only checked for presence. The
 * setters depend on binding, which is assigned only when every check passes.
 */
package com.telraren.ui.custom.tickets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import app.ui.binding.GroupedInfoBinding
import com.telraren.R

/**
 * Receipt card that inflates telraren_receipt and wraps it in a GroupedInfoBinding.
 */
class TelrarenReceipt(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Assigned inside the checking block in init, so it is set whenever construction finishes
     * without throwing.
     */
    lateinit var binding: GroupedInfoBinding

    init {
        // With attachToRoot false the inflated root itself is returned, which lets it be cast and
        // added explicitly below.
        val view = LayoutInflater.from(context).inflate(R.layout.telraren_receipt, this, false)
        // id of the view checked last, reported when it is missing
        var id = R.id.bottomReceiptView
        // The labeled run returns null at the first missing child. The elvis then builds the
        // message from whichever id was set last.
        val root = run bind@{
            if (ViewBindings.findChildViewById<View>(view, id) == null) return@bind null
            id = R.id.boughtForLabel
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@bind null
            id = R.id.boughtForValue
            val boughtForValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.experienceLabel
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@bind null
            id = R.id.experienceValue
            val experienceValue = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind null
            id = R.id.feeGroup
            val feeGroup = ViewBindings.findChildViewById<Group>(view, id) ?: return@bind null
            id = R.id.feeLabel
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@bind null
            id = R.id.feeValue
            val feeValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.middleReceipt
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) == null) return@bind null
            id = R.id.receipt_coins_icon
            val receiptCoinsIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind null
            id = R.id.receipt_rq_code
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) return@bind null
            id = R.id.separator
            val separator = ViewBindings.findChildViewById<View>(view, id) ?: return@bind null
            id = R.id.ticketsLabel
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@bind null
            id = R.id.ticketsValue
            val ticketsValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.topReceiptView
            if (ViewBindings.findChildViewById<View>(view, id) == null) return@bind null
            id = R.id.totalGroup
            val totalGroup = ViewBindings.findChildViewById<Group>(view, id) ?: return@bind null
            id = R.id.totalPriceLabel
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@bind null
            id = R.id.totalValue
            val totalValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null

            // The cast requires the layout's root to be a ConstraintLayout and throws
            // ClassCastException otherwise.
            val layout = view as ConstraintLayout
            binding = GroupedInfoBinding(
                layout, boughtForValue, experienceValue, feeGroup, feeValue,
                receiptCoinsIcon, separator, ticketsValue, totalGroup, totalValue
            )
            layout
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // The view is added only after every check passes, so the receipt gets a single, complete
        // child.
        addView(root)
    }

    fun setBoughtFor(name: String) {
        binding.nameText.text = name
    }

    fun setExperienceName(name: String) {
        binding.valueText.text = name
    }

    fun setTicketNumber(value: Int) {
        // Prefixes the count with "x": 3 shows as "x3", and a negative value shows as "x-2".
        binding.summaryText.text = "x$value"
    }
}
