/*
 * Shows a payment-error bottom sheet with an HTML message and two buttons, reading its text
 * through generated navigation arguments. It can be opened by navigation or through show, which
 * sets the two button callbacks on a new instance and writes a Bundle under the same names the
 * navigation arguments use. The view tree is inflated once by a lazy binding that checks every
 * required child and is filled in onViewCreated. On dismissal the sheet posts a "Dismiss" fragment
 * result unless resultSent was set first.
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
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import app.ticket.ClickListener
import com.telraren.auth.RoutedClickListener
import com.telraren.R
import com.telraren.ui.custom.CustomShadowView
import com.telraren.ui.custom.generic.RoundedBottomSheetDialogFragment
import com.telraren.ui.custom.generic.ShadowLayout
import app.ui.binding.TextButtonsBinding
import app.ui.payment.ErrorPaymentBottomSheetFragmentArgs

class ErrorPaymentBottomSheetFragment : RoundedBottomSheetDialogFragment() {
    /**
     * Parsed lazily from the fragment's arguments, so it can only be read once arguments are set,
     * which both show and navigation do before the view is created.
     */
    private val navArgs by navArgs<ErrorPaymentBottomSheetFragmentArgs>()
    var resultSent = false
    /**
     * Callbacks held only on the instance and not in the arguments, so a sheet opened by
     * navigation or recreated by the system has them as null unless they are set again.
     */
    var tryAgainListener: (() -> Unit)? = null
    var addNewCardListener: (() -> Unit)? = null

    companion object {
        const val DEFAULT_INT = 0

        fun show(
            manager: FragmentManager,
            tryAgainListener: (() -> Unit)?,
            addNewCardClickListener: () -> Unit,
            message: String?
        ) {
            ErrorPaymentBottomSheetFragment().apply {
                this.tryAgainListener = tryAgainListener
                this.addNewCardListener = addNewCardClickListener
                arguments = Bundle().apply {
                    // These keys must match the argument names that
                    // ErrorPaymentBottomSheetFragmentArgs reads; both labels are stored as null,
                    // so onViewCreated keeps the layout's button texts.
                    putString("message", message)
                    putString("negativeButton", null)
                    putString("positiveButton", null)
                }
            }.show(manager, "ErrorPaymentBottomSheetFragment")
        }
    }

    /**
     * Built on first access and kept for the fragment's lifetime; LazyThreadSafetyMode.NONE means
     * no locking, so it must only be touched from one thread.
     */
    private val binding: TextButtonsBinding by lazy(LazyThreadSafetyMode.NONE) {
        val rootView = layoutInflater.inflate(R.layout.bottom_sheet_error_payment, null, false)
        // Every required view must be present; the first missing one is reported by its id
        var missingId = R.id.btn_enter_card_shadow
        if (ViewBindings.findChildViewById<CustomShadowView>(rootView, R.id.btn_enter_card_shadow) != null) {
            // missingId is moved forward before each lookup, so if btn_enter_card_shadow exists
            // but btn_try_again_shadow does not, the throw below names btn_try_again_shadow.
            missingId = R.id.btn_try_again_shadow
            if (ViewBindings.findChildViewById<ShadowLayout>(rootView, R.id.btn_try_again_shadow) != null) {
                missingId = R.id.icon
                if (ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.icon) != null) {
                    missingId = R.id.message
                    val message = ViewBindings.findChildViewById<TextView>(rootView, R.id.message)
                    if (message != null) {
                        missingId = R.id.negative_button
                        val negativeButton =
                            ViewBindings.findChildViewById<AppCompatButton>(rootView, R.id.negative_button)
                        if (negativeButton != null) {
                            missingId = R.id.positive_button
                            val positiveButton =
                                ViewBindings.findChildViewById<AppCompatButton>(rootView, R.id.positive_button)
                            if (positiveButton != null) {
                                missingId = R.id.sheetIndicator
                                if (ViewBindings.findChildViewById<ShadowLayout>(rootView, R.id.sheetIndicator) != null) {
                                    missingId = R.id.waves
                                    if (ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.waves) != null) {
                                        // Only the message and the two buttons are kept, passed
                                        // positionally, so their order decides which view
                                        // onViewCreated fills; the cast fails if the layout root
                                        // is not a ConstraintLayout.
                                        return@lazy TextButtonsBinding(
                                            message,
                                            negativeButton,
                                            positiveButton,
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
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The request key is "Dismiss", which differs in case from the "DISMISS" that
        // ErrorActionBottomSheetFragment posts, so a listener must use this exact spelling.
        if (!resultSent) setFragmentResult("Dismiss", Bundle())
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY, so markup in the message is rendered.
        binding.labelText.text = HtmlCompat.fromHtml(navArgs.message, 0)
        // A null label, as show always passes, leaves the button's layout text unchanged.
        navArgs.negativeButton?.let { binding.firstButton.text = it }
        navArgs.positiveButton?.let { binding.secondButton.text = it }
        // Each button runs its listener, then posts "NegativeClicked" or "PositiveClicked" and
        // sets resultSent before dismissal, so "Dismiss" is not posted as well.
        binding.firstButton.setOnClickListener(ClickListener(this, 13))
        binding.secondButton.setOnClickListener(RoutedClickListener(this, 14))
    }
}
