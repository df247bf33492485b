package com.telraren.ui.alerts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.TextButtonBinding
import com.telraren.R
import com.telraren.ui.custom.generic.RoundedBottomSheetDialogFragment
import com.telraren.ui.custom.generic.ShadowLayout

/**
 * Success sheet with one message and one button. The button runs [callback] and then dismisses
 * the sheet.
 */
class ConfirmationBottomSheetFragment : RoundedBottomSheetDialogFragment() {
    var callback: (() -> Unit)? = null

    companion object {
        const val EXTRA_MESSAGE = "extra.confirmation.message"

        fun newInstance(message: String) = ConfirmationBottomSheetFragment().apply {
            arguments = Bundle().apply { putString(EXTRA_MESSAGE, message) }
        }
    }

    /**
     * Inflated once on first access; every view of the layout must be present.
     */
    private val binding: TextButtonBinding by lazy(LazyThreadSafetyMode.NONE) {
        val view = layoutInflater.inflate(R.layout.bottom_sheet_confirmation, null, false)
        ViewBindings.findChildViewById<ShadowLayout>(view, R.id.btn_try_again_shadow)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_try_again_shadow))
        val button = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.button)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.button))
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.icon)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.icon))
        val textView = ViewBindings.findChildViewById<TextView>(view, R.id.message)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.message))
        TextButtonBinding(textView, button, view as ConstraintLayout)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.textView.text = arguments?.getString(EXTRA_MESSAGE) ?: ""
        binding.button.setOnClickListener {
            callback?.invoke()
            dismiss()
        }
    }
}
