/*
 * Shows a one-button error bottom sheet whose message, button text, icon and background come from
 * an arguments Bundle built by newInstance. The view tree is inflated once by a lazy binding that
 * checks every required child, and onCreateView detaches that root from any previous parent before
 * returning it. onViewCreated reads each argument with 0 as the "not given" value: a given
 * resource replaces the layout's own text, icon or background, and a missing or blank message is
 * replaced by a generic text with one term colored yellow. The tap callback is a public property
 * set on the instance, so it is not kept in the arguments.
 */
package com.telraren.ui.alerts

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.viewbinding.ViewBindings
import app.ticket.ClickDispatcher
import com.telraren.R
import com.telraren.ui.custom.generic.RoundedBottomSheetDialogFragment
import com.telraren.ui.custom.generic.ShadowLayout
import app.ui.binding.ButtonIconLabelBinding

class ErrorBottomSheetFragment : RoundedBottomSheetDialogFragment() {
    /**
     * No-argument callback held only on the instance, so it is not restored if the system
     * recreates the fragment from its arguments.
     */
    var actionListener: (() -> Unit)? = null

    companion object {
        const val EXTRA_ERROR_BUTTON_TEXT = "extra_error_button_text"
        /**
         * Argument keys written by newInstance and read back in onViewCreated; EXTRA_ERROR_MESSAGE
         * is the same string as the message key in ErrorActionBottomSheetFragment.
         */
        const val EXTRA_ERROR_I_CON_RES_ID = "extra_error_icon_res_id"
        const val EXTRA_ERROR_B_REACKGROUNDS_ID = "extra_error_b_reackgrounds_id"
        const val EXTRA_ERROR_MESSAGE = "extra.error.message"
        /**
         * Value meaning "not given" for the resource arguments: getInt returns it for an absent
         * key, and onViewCreated skips any resource equal to it.
         */
        const val DEFAULT_INT = 0

        /**
         * Each null parameter leaves its key out of the Bundle, so newInstance(message = "Oops")
         * stores only the message and the sheet keeps the layout's button text, icon and
         * background; passing 0 for a resource has the same effect as leaving it out.
         */
        fun newInstance(
            message: String? = null,
            @StringRes
            buttonTextRes: Int? = null,
            @DrawableRes
            iconRes: Int? = null,
            @DrawableRes
            errorBackgrounds: Int? = null
        ) = ErrorBottomSheetFragment().apply {
            arguments = Bundle().apply {
                message?.let {
                    putString(EXTRA_ERROR_MESSAGE, it)
                }
                buttonTextRes?.let {
                    putInt(EXTRA_ERROR_BUTTON_TEXT, it)
                }
                iconRes?.let {
                    putInt(EXTRA_ERROR_I_CON_RES_ID, it)
                }
                errorBackgrounds?.let {
                    putInt(EXTRA_ERROR_B_REACKGROUNDS_ID, it)
                }
            }
        }
    }

    /**
     * Inflated on first access and kept for the fragment's lifetime; without locking, so it must
     * only be reached from one thread, as the lifecycle callbacks here are.
     */
    private val binding: ButtonIconLabelBinding by lazy(LazyThreadSafetyMode.NONE) {
        val rootView = layoutInflater.inflate(R.layout.view_error_bottom_sheet, null, false)
        // Every required view must be present; the first missing one is reported by its id
        var missingId = R.id.actionButton
        // missingId is advanced before each lookup, so if actionButton exists but
        // actionButtonShader does not, the throw below names actionButtonShader.
        val actionButton = ViewBindings.findChildViewById<AppCompatButton>(rootView, R.id.actionButton)
        if (actionButton != null) {
            missingId = R.id.actionButtonShader
            if (ViewBindings.findChildViewById<ShadowLayout>(rootView, R.id.actionButtonShader) != null) {
                missingId = R.id.icon
                val icon = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.icon)
                if (icon != null) {
                    missingId = R.id.message
                    val message = ViewBindings.findChildViewById<TextView>(rootView, R.id.message)
                    if (message != null) {
                        missingId = R.id.sheetIndicator
                        if (ViewBindings.findChildViewById<ShadowLayout>(rootView, R.id.sheetIndicator) != null) {
                            missingId = R.id.waves
                            if (ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.waves) != null) {
                                // The cast fails if the layout root is not a ConstraintLayout; the
                                // shader, sheet indicator and waves are only checked for presence
                                // and are not kept in the binding.
                                return@lazy ButtonIconLabelBinding(
                                    message,
                                    actionButton,
                                    icon,
                                    rootView as ConstraintLayout
                                )
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }
    /**
     * Because the binding outlives any one view, the same root can still be attached to an earlier
     * container; adding a view that already has a parent throws IllegalStateException, hence the
     * removal.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root.also { (it.parent as? ViewGroup)?.removeView(it) } // kept from a dialog since closed


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val message = arguments?.getString(EXTRA_ERROR_MESSAGE)
        // The ?: 0 covers a fragment with no arguments at all; an absent key already yields
        // DEFAULT_INT from getInt.
        val textRes = arguments?.getInt(EXTRA_ERROR_BUTTON_TEXT, DEFAULT_INT) ?: 0
        val iconRes = arguments?.getInt(EXTRA_ERROR_I_CON_RES_ID, DEFAULT_INT) ?: 0
        val background = arguments?.getInt(EXTRA_ERROR_B_REACKGROUNDS_ID, DEFAULT_INT) ?: 0
        // Tapping dismisses the sheet, then invokes the listener.
        binding.actionButton.setOnClickListener(ClickDispatcher(this, 14))
        // A message of only whitespace, such as "  ", counts as missing and gets the generic text.
        if (message != null && !message.isBlank()) {
            binding.label.text = HtmlCompat.fromHtml(message, 0)
        } else {
            val colorKey = getString(R.string.msg_error_generic_highlight)
            // The highlight term is passed into the generic format string, and the same term is
            // then searched for so that it can be colored.
            val stringFormat = resources.getString(R.string.msg_error_generic).format(colorKey)
            val coloredTermsDescription: CharSequence =
                SpannableString(stringFormat).also { spannable ->
                    val start = spannable.indexOf(colorKey)
                    if (start > -1) {
                        spannable.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.app_yellow
                                )
                            ),
                            start,
                            start + colorKey.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            binding.label.text = coloredTermsDescription
        }

        // The button keeps its layout text unless a string resource was given.
        if (textRes != DEFAULT_INT) {
            binding.actionButton.text = getString(textRes)
        }
        if (iconRes != DEFAULT_INT) {
            binding.icon.setImageDrawable(ContextCompat.getDrawable(requireContext(), iconRes))
        }
        // Compared with the literal 0, which equals DEFAULT_INT, so an absent background leaves
        // the layout's own background in place.
        if (background != 0) {
            binding.root.setBackgroundResource(background)
        }
    }

}
