/*
 * A dialog fragment that shows a full-screen tutorial about confirming an email address. It binds
 * its layout by hand and throws if any required view is missing. onAttach injects the view model's
 * dependencies before onViewCreated uses its preference store. onViewCreated records that the
 * tutorial was seen, wires both closing buttons and fills the two description views from one HTML
 * string. onStart then stretches the dialog window to fill the screen.
 */
package com.telraren.ui.profile.fragments

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.ui.custom.CustomShadowView
import com.telraren.ui.profile.viewmodels.ProfileViewModel
import com.telraren.databinding.FragmentTutorialConfirmationEmailBinding
import kotlin.LazyThreadSafetyMode

class ConfirmationEmailTutorialFragment : DialogFragment() {
    /**
     * Scoped to this fragment; onAttach must inject it before any of its members are read.
     */
    private val viewModel: ProfileViewModel by viewModels()

    /**
     * NONE skips locking, since only main-thread lifecycle callbacks read it. The first read, in
     * onCreateView, inflates the layout, and every later read returns that same view tree.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        // Inflated with no parent, so the dialog window's size comes from onStart rather than from
        // a container.
        val root = layoutInflater.inflate(R.layout.fragment_tutorial_confirmation_email, null, false)
        // Id of the first required view that is missing from the layout
        var missingId = R.id.btn_close
        // Each step records its id before the lookup. If a lookup returns null, the run exits and
        // missingId names the view that failed. If every view is found, return@lazy returns the
        // binding and the throw below is never reached.
        run {
            val btnClose = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.btn_close)
                ?: return@run
            missingId = R.id.descriptionMessage
            val descriptionMessage = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.descriptionMessage)
                ?: return@run
            missingId = R.id.directionImage
            val directionImage = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.directionImage) ?: return@run
            missingId = R.id.emailConfirmationDescriptionLabel
            val emailConfirmationDescriptionLabel =
                ViewBindings.findChildViewById<TextView>(root, R.id.emailConfirmationDescriptionLabel)
                    ?: return@run
            missingId = R.id.emailConfirmationLayout
            val emailConfirmationLayout = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.emailConfirmationLayout) ?: return@run
            missingId = R.id.emailConfirmationTitleLabel
            val emailConfirmationTitleLabel = ViewBindings.findChildViewById<TextView>(root, R.id.emailConfirmationTitleLabel) ?: return@run
            missingId = R.id.emailSymbolImage
            val emailSymbolImage = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.emailSymbolImage) ?: return@run
            missingId = R.id.gotItButton
            val gotItButton = ViewBindings.findChildViewById<AppCompatButton>(root, R.id.gotItButton)
                ?: return@run
            missingId = R.id.gotItButtonShader
            val gotItButtonShader = ViewBindings.findChildViewById<CustomShadowView>(root, R.id.gotItButtonShader) ?: return@run
            missingId = R.id.sendConfirmationButton
            val sendConfirmationButton = ViewBindings.findChildViewById<AppCompatButton>(root, R.id.sendConfirmationButton) ?: return@run
            missingId = R.id.sendConfirmationShader
            val sendConfirmationShader = ViewBindings.findChildViewById<CustomShadowView>(root, R.id.sendConfirmationShader) ?: return@run
            // The layout's root element must be a ConstraintLayout, or this cast throws.
            return@lazy FragmentTutorialConfirmationEmailBinding(
                root as ConstraintLayout,
                btnClose,
                descriptionMessage,
                directionImage,
                emailConfirmationDescriptionLabel,
                emailConfirmationLayout,
                emailConfirmationTitleLabel,
                emailSymbolImage,
                gotItButton,
                gotItButtonShader,
                sendConfirmationButton,
                sendConfirmationShader
            )
        }
        // For example, if gotItButton is absent, missingId still holds R.id.gotItButton, so the
        // message shows its full "package:id/gotItButton" name.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Runs before onCreateView and onViewCreated, so the view model is injected in time. A null
     * activity, or an application of another class, makes the cast throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
    }

    /**
     * Both window calls run before the dialog's content is set, which requestWindowFeature
     * requires.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Remove default title
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Make background transparent
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // This first read of binding triggers the inflation.
        return binding.root
    }

    //This event is triggered soon after onCreateView().
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Writes true each time the view is created, so a recreated view writes the same value
        // again.
        viewModel.prefsDataSource.putBoolean(
            "confirmationEmailAlreadySeen", true
        )

        // The close icon and the got-it button both just dismiss the dialog.
        binding.btnClose.setOnClickListener {
            dismiss()
        }
        binding.gotItButton.setOnClickListener {
            dismiss()
        }

        // Legacy mode turns the string resource's HTML tags into styled spans; the one result is
        // shared by both text views below.
        val resource = HtmlCompat.fromHtml(
            getString(R.string.msg_confirm_email), HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        binding.descriptionMessage.text = resource

        binding.emailConfirmationDescriptionLabel.text = resource
    }

    override fun onStart() {
        super.onStart()
        // Copied into a local so the null check also holds inside the block.
        val dialog: Dialog? = dialog

        // Set ConfirmationEmailTutorialFragment width and height to match_parent
        if (dialog != null) {
            // By onStart the dialog window exists. MATCH_PARENT in both directions, over the
            // transparent background set earlier, lets the layout cover the whole screen.
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.setLayout(width, height)
        }
    }
}
