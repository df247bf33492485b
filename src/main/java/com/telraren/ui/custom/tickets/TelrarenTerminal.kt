/*
 * Wraps the terminal layout in a TextOnlyBinding and exposes a price setter. The two-argument
 * constructor delegates with style 0 to the three-argument one. That constructor does the
 * inflate-and-check pass, caches totalPrice from binding.mainText and adds the layout root as the
 * only child. The three button images are only checked for presence. setPrice writes a localized
 * label with a trailing colon and shows the given price string unchanged.
 */
package com.telraren.ui.custom.tickets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.TextOnlyBinding
import com.telraren.R

class TelrarenTerminal : ConstraintLayout {
    /**
     * Assigned in the constructor before anything else can reach it.
     */
    lateinit var binding: TextOnlyBinding

    lateinit var totalPrice: AppCompatTextView

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflates telraren_terminal_view and checks each required child in order. The first one missing
     * stops the checks and is named in the exception.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val view = LayoutInflater.from(context).inflate(R.layout.telraren_terminal_view, this, false)
        // id of the view checked last, reported when it is missing
        var id = R.id.buttons
        binding = run bind@{
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) == null) return@bind null
            id = R.id.greenButton
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) == null) return@bind null
            id = R.id.redButton
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) == null) return@bind null
            id = R.id.totalPriceLabel
            val totalPriceLabel = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.totalPriceValue
            val totalPriceValue = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind null
            id = R.id.yellowButton
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) == null) return@bind null
            TextOnlyBinding(view as ConstraintLayout, totalPriceLabel, totalPriceValue)
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Caches the value view once, so setPrice does not go through the binding each time.
        totalPrice = binding.mainText

        addView(binding.root)
    }

    fun setPrice(price: String) {
        // The colon is added in code: a resource "Total" shows as "Total:". The label is rewritten
        // on every call.
        val title = resources.getString(R.string.total_price_label) + ":"
        binding.titleText.text = title
        totalPrice.text = price
    }

}
