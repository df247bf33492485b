/*
 * Shows a confirmation dialog whose HTML title is formatted with the "location" argument. The lazy
 * binding inflates and checks the layout the first time onCreateView reads it. onViewCreated then
 * fills the title and wires the close image and the two buttons. Each button dismisses the dialog
 * and then invokes one of two nullable callbacks that the caller sets. onStart sizes the window
 * once it exists.
 */
package com.telraren.events.filter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import com.telraren.R
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.ui.custom.CustomShadowView
import com.telraren.ui.custom.generic.ShadowLayout
import app.ui.binding.ImageButtonsBinding
import kotlin.LazyThreadSafetyMode

class TurnOffLocationDialog : DialogFragment() {

    // Inflates the layout and binds its views, failing on the first missing one
    private val binding: ImageButtonsBinding by lazy(LazyThreadSafetyMode.NONE) {
        // The layout is inflated with no parent. Its root must be a FrameLayout for the cast when
        // the binding is built.
        val view = layoutInflater.inflate(R.layout.dialog_turn_off_location, null, false)
        // missingId is reassigned before each lookup. When a check fails, it still holds the ID of
        // the first absent view in this order, and that ID is named in the error.
        var missingId = R.id.closeButton
        val closeButton = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
        if (closeButton != null) {
            missingId = R.id.dialogCancelButton
            val cancelButton = ViewBindings.findChildViewById<AppCompatButton>(view, missingId)
            if (cancelButton != null) {
                missingId = R.id.dialogCancelShadow
                // This shadow, the image, the subtitle, the space and the turn-off container only
                // have to exist. The binding keeps just the root, the close image, the cancel
                // button, the title and the turn-off button.
                if (ViewBindings.findChildViewById<CustomShadowView>(view, missingId) != null) {
                    missingId = R.id.dialogImage
                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) != null) {
                        missingId = R.id.dialogSubtitle
                        if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
                            missingId = R.id.dialogTitle
                            val title = ViewBindings.findChildViewById<TextView>(view, missingId)
                            if (title != null) {
                                missingId = R.id.space_vertical
                                if (ViewBindings.findChildViewById<Space>(view, missingId) != null) {
                                    missingId = R.id.turnOffCurrentLocation
                                    if (ViewBindings.findChildViewById<ShadowLayout>(view, missingId) != null) {
                                        missingId = R.id.turnOffCurrentLocationButton
                                        val turnOffButton =
                                            ViewBindings.findChildViewById<AppCompatButton>(view, missingId)
                                        if (turnOffButton != null) {
                                            return@lazy ImageButtonsBinding(
                                                view as FrameLayout,
                                                closeButton,
                                                cancelButton,
                                                title,
                                                turnOffButton
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only after a lookup returned null. getResourceName turns the failing ID
        // into readable text for the exception.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * These are plain fields set by the caller. A fragment recreated by the system comes back with
     * them null, and the buttons then only dismiss.
     */
    var onTurnOffCallback: (() -> Unit)? = null
    var onCancelCallback: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title bar must be removed before the dialog's content view is set, and onCreateView
        // runs before that.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing arguments bundle or key puts an empty string into the title.
        val location: String = arguments?.getString("location") ?: ""

        binding.label.text = HtmlCompat.fromHtml(
            getString(R.string.msg_location_turn_off_title, location),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        binding.image.setOnClickListener { dismiss() }
        binding.secondaryButton.setSafeOnClickListener {
            // The dialog is dismissed first and the turn-off callback runs after it. The other
            // button follows the same order with the cancel callback.
            dismiss()
            onTurnOffCallback?.invoke()
        }
        binding.primaryButton.setSafeOnClickListener {
            dismiss()
            onCancelCallback?.invoke()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.also { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.attributes = window.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
