/*
 * Shows a bottom sheet with an icon, an HTML message and two labelled buttons, all read from the
 * fragment's arguments under the keys in the companion object. The view tree is inflated once by a
 * lazy binding that checks every required child, is returned from onCreateView, and is then filled
 * in onViewCreated. The two button callbacks are public properties that the caller sets on the
 * instance, not arguments, so they are lost if the system recreates the fragment. On dismissal the
 * sheet posts a "DISMISS" fragment result unless resultSent was set first.
 */
package com.telraren.ui.alerts

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.setFragmentResult
import androidx.viewbinding.ViewBindings
import com.telraren.R
import com.telraren.ui.custom.CustomShadowView
import com.telraren.ui.custom.generic.RoundedBottomSheetDialogFragment
import com.telraren.ui.custom.generic.ShadowLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.OptionButtonsBinding
import app.checkout.DispatchClickListener

class ErrorActionBottomSheetFragment : RoundedBottomSheetDialogFragment() {
    companion object {
        /**
         * Argument keys read in onViewCreated; whoever builds the arguments Bundle must use these
         * exact strings, and a missing key falls back to the default icon, an empty message or no
         * button label.
         */
        const val EXTRA_ICON_RES_ID = "extra_icon_res_id"
        const val EXTRA_MESSAGE = "extra.error.message"
        const val EXTRA_RIGHT_ACTION_LABEL = "extra_right_action_label"
        const val EXTRA_LEFT_ACTION_LABEL = "extra_left_action_label"
    }

    /**
     * Read only by onDismiss: while false, every dismissal posts "DISMISS", so code that already
     * delivered a result must set it to true before the sheet closes.
     */
    var resultSent = false
    /**
     * Each callback receives this fragment, so it can dismiss the sheet itself.
     */
    var rightActionListener: ((dialog: BottomSheetDialogFragment) -> Unit)? = null
    var leftActionListener: ((dialog: BottomSheetDialogFragment) -> Unit)? = null
    /**
     * Built on first access and kept for the fragment's lifetime; LazyThreadSafetyMode.NONE means
     * no locking, so it must only be touched from one thread, as the lifecycle callbacks here are.
     */
    private val binding: OptionButtonsBinding by lazy(LazyThreadSafetyMode.NONE) {
        val rootView = layoutInflater.inflate(R.layout.bottom_sheet_error_action, null, false)
        // Every required view must be present; the first missing one is reported by its id
        var missingId = R.id.icon
        // The ids are checked in a fixed order and missingId is moved forward before each lookup,
        // so if icon is found but left_action_button is not, missingId is left_action_button when
        // the chain falls through to the throw.
        val icon = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.icon)
        if (icon != null) {
            missingId = R.id.left_action_button
            val leftActionButton = ViewBindings.findChildViewById<AppCompatButton>(rootView, R.id.left_action_button)
            if (leftActionButton != null) {
                missingId = R.id.left_action_button_shadow
                if (ViewBindings.findChildViewById<CustomShadowView>(rootView, R.id.left_action_button_shadow) != null) {
                    missingId = R.id.message
                    val message = ViewBindings.findChildViewById<TextView>(rootView, R.id.message)
                    if (message != null) {
                        missingId = R.id.right_action_button
                        val rightActionButton =
                            ViewBindings.findChildViewById<AppCompatButton>(rootView, R.id.right_action_button)
                        if (rightActionButton != null) {
                            missingId = R.id.right_action_button_shadow
                            if (ViewBindings.findChildViewById<ShadowLayout>(rootView, R.id.right_action_button_shadow) != null) {
                                missingId = R.id.sheetIndicator
                                if (ViewBindings.findChildViewById<ShadowLayout>(rootView, R.id.sheetIndicator) != null) {
                                    missingId = R.id.waves
                                    if (ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.waves) != null) {
                                        // The constructor arguments are positional, so reordering
                                        // message, the two buttons or the icon here changes which
                                        // view onViewCreated fills; the cast fails if the layout
                                        // root is not a ConstraintLayout.
                                        return@lazy OptionButtonsBinding(
                                            message,
                                            leftActionButton,
                                            rightActionButton,
                                            icon,
                                            rootView as ConstraintLayout
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName yields a name such as "package:id/left_action_button", so the message
        // names the missing view rather than a bare integer.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }
    /**
     * Every call returns the same root view held by the lazy binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The result goes to the parent fragment manager under the request key "DISMISS" with an
        // empty Bundle; a listener must use that exact key, including its case.
        if (!resultSent) setFragmentResult("DISMISS", Bundle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The default drawable is used both when there are no arguments and when the icon key is
        // absent.
        binding.iconImage.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                arguments?.getInt(EXTRA_ICON_RES_ID, R.drawable.ic_something_is_wrong)
                    ?: R.drawable.ic_something_is_wrong
            )
        )
        // A missing message becomes an empty string, and flag 0 is
        // HtmlCompat.FROM_HTML_MODE_LEGACY, so markup in the message is rendered rather than shown
        // raw.
        binding.labelText.text = HtmlCompat.fromHtml(arguments?.getString(EXTRA_MESSAGE) ?: "", 0)
        // A missing label sets the text to null, which leaves the button with no text.
        binding.firstButton.text = arguments?.getString(EXTRA_LEFT_ACTION_LABEL)
        // Tapping the left button does not dismiss the sheet. The listener receives this fragment
        // and must dismiss it itself if needed; the right button's dismisses it after the listener.
        binding.firstButton.setOnClickListener {
            leftActionListener?.invoke(this)
        }
        // As with the left button, an absent right label leaves the button with no text.
        binding.secondButton.text = arguments?.getString(EXTRA_RIGHT_ACTION_LABEL)
        binding.secondButton.setOnClickListener(DispatchClickListener(this, 12))
    }
}
