/*
 * Shows a confirmation dialog whose icon, message and two button labels come from navigation
 * arguments. The layout is inflated once into a lazily built binding. onCreateView hands that
 * binding to the dialog after removing its title bar and background. onViewCreated fills the views
 * and attaches the click listeners, and onStart stretches the window across the screen width.
 */
package com.telraren.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import app.ticket.ClickListener
import app.ui.binding.ButtonBarBinding
import com.telraren.auth.RoutedClickListener
import com.telraren.R
import com.telraren.ui.custom.CustomShadowView
import com.telraren.ui.custom.generic.ShadowLayout
import navargs.ConfirmationDialogArgs
import kotlin.LazyThreadSafetyMode

class ConfirmationDialogFragment : DialogFragment() {

    // Inflates the layout and fails with the name of the first missing required view
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        val root = layoutInflater.inflate(R.layout.dialog_confirmation, null, false)
        // Each lookup yields the id of the first absent view. noView and yesView are only checked
        // for presence and are not kept in the binding.
        val missingId = run {
            val dialogImage = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.dialogImage)
                ?: return@run R.id.dialogImage
            val dialogTitle = ViewBindings.findChildViewById<TextView>(root, R.id.dialogTitle)
                ?: return@run R.id.dialogTitle
            if (ViewBindings.findChildViewById<ShadowLayout>(root, R.id.noView) == null) {
                return@run R.id.noView
            }
            val noViewButton = ViewBindings.findChildViewById<AppCompatButton>(root, R.id.noViewButton)
                ?: return@run R.id.noViewButton
            if (ViewBindings.findChildViewById<CustomShadowView>(root, R.id.yesView) == null) {
                return@run R.id.yesView
            }
            val yesViewButton = ViewBindings.findChildViewById<AppCompatButton>(root, R.id.yesViewButton)
                ?: return@run R.id.yesViewButton
            // Reached only when every lookup succeeded, so it leaves the lazy block directly and
            // the throw below runs only with a missing id.
            return@lazy ButtonBarBinding(
                root as FrameLayout,
                dialogImage,
                dialogTitle,
                noViewButton,
                yesViewButton
            )
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    /**
     * Reads the fragment's arguments bundle on first access, which happens in onViewCreated.
     */
    private val args by navArgs<ConfirmationDialogArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run before the dialog receives its content view, which is why it sits here rather
        // than in a later callback.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            iconImage.setImageResource(args.icon)
            messageText.text = args.title
            positiveButton.text = args.positiveText
            positiveButton.setOnClickListener(ClickListener(this@ConfirmationDialogFragment, 14))
            negativeButton.text = args.negativeText
            negativeButton.setOnClickListener(RoutedClickListener(this@ConfirmationDialogFragment, 15))
        }
    }

    override fun onStart() {
        super.onStart()

        // This runs after super.onStart, which shows the dialog, so the window exists and can be
        // resized. Writing the attributes back applies the new width, and a null dialog or window
        // skips both steps.
        val params = dialog?.window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = params
    }
}
