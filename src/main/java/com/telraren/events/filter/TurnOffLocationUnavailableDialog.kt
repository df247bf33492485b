/*
 * Shows a dialog with a fixed HTML title, closed by either the close image or its single button.
 * The lazy binding inflates and checks the layout the first time onCreateView reads it.
 * onViewCreated fills the title and wires the clicks, and onStart sizes the window once it exists.
 * No callbacks are exposed, so both clicks only dismiss the dialog.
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
import com.telraren.ui.custom.generic.ShadowLayout
import app.ui.binding.FrameImageButtonBinding
import kotlin.LazyThreadSafetyMode

class TurnOffLocationUnavailableDialog : DialogFragment() {

    // Inflates the layout and binds its views, failing on the first missing one
    private val binding: FrameImageButtonBinding by lazy(LazyThreadSafetyMode.NONE) {
        // The layout is inflated with no parent. Its root must be a FrameLayout for the cast when
        // the binding is built.
        val view = layoutInflater.inflate(R.layout.dialog_turn_off_location_unavailable, null, false)
        // missingId is reassigned before each lookup, so on failure it holds the first missing ID.
        // The views are checked in this order: close image, image, title, got-it button, its
        // shadow, then the space.
        var missingId = R.id.closeButton
        val closeButton = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
        if (closeButton != null) {
            missingId = R.id.dialogImage
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) != null) {
                missingId = R.id.dialogTitle
                val title = ViewBindings.findChildViewById<TextView>(view, missingId)
                if (title != null) {
                    missingId = R.id.gotItButton
                    val gotItButton = ViewBindings.findChildViewById<AppCompatButton>(view, missingId)
                    if (gotItButton != null) {
                        missingId = R.id.gotItButtonShader
                        // The image, the shadow and the space only have to exist. The binding
                        // holds just the root, the close image, the title and the got-it button.
                        if (ViewBindings.findChildViewById<ShadowLayout>(view, missingId) != null) {
                            missingId = R.id.space_vertical
                            if (ViewBindings.findChildViewById<Space>(view, missingId) != null) {
                                return@lazy FrameImageButtonBinding(
                                    view as FrameLayout,
                                    closeButton,
                                    title,
                                    gotItButton
                                )
                            }
                        }
                    }
                }
            }
        }
        // This is reached only after a lookup returned null. The resource name of the failing ID
        // goes into the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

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

        // fromHtml renders any markup in the string resource instead of showing the tags as text.
        binding.label.text = HtmlCompat.fromHtml(
            getString(R.string.msg_location_turn_off_unavailable_title),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        binding.image.setOnClickListener { dismiss() }
        binding.button.setSafeOnClickListener {
            dismiss()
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
