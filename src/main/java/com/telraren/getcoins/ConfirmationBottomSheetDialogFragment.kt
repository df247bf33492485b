/*
 * Shows a bottom sheet with a message and one button, and runs a callback once the sheet goes
 * away. Launcher.show creates the fragment, stores the two callbacks in fields and shows it, using
 * the class's simple name as the tag. The view is inflated lazily on first use in onCreateView.
 * onViewCreated then fills the message from messageProvider and wires the button to dismiss, and
 * onDismiss calls onConfirm.
 */
package com.telraren.getcoins

import android.os.Bundle
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBindings
import app.ui.binding.TextButtonBinding
import com.telraren.R
import com.telraren.ui.custom.generic.ShadowLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.content.DialogInterface
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.LazyThreadSafetyMode

class ConfirmationBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Runs from onDismiss, so it fires after any dismissal of the sheet, not only a button press.
     * Both callbacks live only in fields, so a fragment the framework recreates has them null: no
     * callback runs and the message is empty.
     */
    var onConfirm: (() -> Unit)? = null
    var messageProvider: (() -> Spannable)? = null

    /**
     * Inflated without a parent and built only once. LazyThreadSafetyMode.NONE skips locking, and
     * the binding is read only from onCreateView and onViewCreated. The root must be a
     * ConstraintLayout, or the cast at the end fails.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        val view = layoutInflater.inflate(R.layout.bottom_sheet_confirmation, null, false)
        // Every view of the layout must be present, even those not kept in the binding
        ViewBindings.findChildViewById<ShadowLayout>(view, R.id.btn_try_again_shadow)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_try_again_shadow))
        val button = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.button)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.button))
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.icon)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.icon))
        val textView = ViewBindings.findChildViewById<TextView>(view, R.id.message)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.message))
        ViewBindings.findChildViewById<ShadowLayout>(view, R.id.sheetIndicator)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.sheetIndicator))
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.waves)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.waves))
        TextButtonBinding(textView, button, view as ConstraintLayout)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            textView.text = messageProvider?.invoke() ?: ""
            button.setOnClickListener(::onClick)
        }
    }

    /**
     * The view argument is unused. Dismissing is enough, because onDismiss delivers onConfirm.
     */
    private fun onClick(view: View) {
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onConfirm?.invoke()
    }

    /**
     * Sets both callbacks before show, so they are present when onViewCreated and onDismiss read
     * them.
     */
    companion object Launcher {
        fun show(
            fragmentManager: FragmentManager,
            onConfirm: (() -> Unit)?,
            messageProvider: () -> Spannable
        ) {
            ConfirmationBottomSheetDialogFragment().apply {
                this.onConfirm = onConfirm
                this.messageProvider = messageProvider
            }.show(fragmentManager, ConfirmationBottomSheetDialogFragment::class.java.simpleName)
        }
    }
}
