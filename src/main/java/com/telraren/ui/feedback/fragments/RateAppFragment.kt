/*
 * Shows a rate-the-app dialog with two buttons whose clicks report to a FeedbackViewModel. The
 * view model is injected from the application's component in onAttach, so it is ready before
 * onViewCreated wires the click handlers. The layout is inflated once into a lazily built binding
 * that checks many views but keeps only the root and the two buttons. onCreateView removes the
 * dialog's title and background and returns that root, and on each resume the window is resized to
 * 90% of the display width and centred.
 */
package com.telraren.ui.feedback.fragments

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import app.checkout.DispatchClickListener
import app.ui.binding.RateAppButtonsBinding
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.ui.custom.CustomShadowView
import com.telraren.ui.custom.generic.ShadowLayout
import com.telraren.ui.feedback.viewmodels.FeedbackViewModel
import com.google.android.material.card.MaterialCardView
import kotlin.LazyThreadSafetyMode

class RateAppFragment : DialogFragment() {

    /**
     * Scoped to this fragment, so the same instance is returned while the fragment's view model
     * store lives. It is first created when onAttach injects it.
     */
    private val viewModel: FeedbackViewModel by viewModels()

    // Inflates the layout and fails with the name of the first missing required view
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        // Inflated without a parent, so the window settings in onResume decide the dialog's size.
        val root = layoutInflater.inflate(R.layout.fragment_rate_app, null, false)
        // Yields the id of the first absent view in this order. The cards, images, shadows and
        // texts are only checked for presence and then dropped.
        val missingId = run {
            val btnRateNow = ViewBindings.findChildViewById<AppCompatButton>(root, R.id.btn_rate_now)
                ?: return@run R.id.btn_rate_now
            val btnRemindMe = ViewBindings.findChildViewById<AppCompatButton>(root, R.id.btn_remindMe)
                ?: return@run R.id.btn_remindMe
            if (ViewBindings.findChildViewById<MaterialCardView>(root, R.id.cv_dialog_container) == null) {
                return@run R.id.cv_dialog_container
            }
            if (ViewBindings.findChildViewById<MaterialCardView>(root, R.id.cv_dialog_info) == null) {
                return@run R.id.cv_dialog_info
            }
            if (ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.iv_logo) == null) {
                return@run R.id.iv_logo
            }
            if (ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.iv_star1) == null) {
                return@run R.id.iv_star1
            }
            if (ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.iv_star2) == null) {
                return@run R.id.iv_star2
            }
            if (ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.iv_star3) == null) {
                return@run R.id.iv_star3
            }
            if (ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.iv_star4) == null) {
                return@run R.id.iv_star4
            }
            if (ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.iv_star5) == null) {
                return@run R.id.iv_star5
            }
            if (ViewBindings.findChildViewById<ShadowLayout>(root, R.id.shaderRateNow) == null) {
                return@run R.id.shaderRateNow
            }
            if (ViewBindings.findChildViewById<CustomShadowView>(root, R.id.shaderRemindMe) == null) {
                return@run R.id.shaderRemindMe
            }
            if (ViewBindings.findChildViewById<TextView>(root, R.id.tv_logo_title) == null) {
                return@run R.id.tv_logo_title
            }
            if (ViewBindings.findChildViewById<TextView>(root, R.id.tv_subtitle) == null) {
                return@run R.id.tv_subtitle
            }
            if (ViewBindings.findChildViewById<TextView>(root, R.id.tv_title) == null) {
                return@run R.id.tv_title
            }
            // Reached only when all lookups succeed, so the throw below runs only with a missing
            // id.
            return@lazy RateAppButtonsBinding(root as ConstraintLayout, btnRateNow, btnRemindMe)
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }


    /**
     * Injection happens before any view exists, so the click handlers set in onViewCreated always
     * find an injected view model. It runs again on every attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        (activity?.application as PassesApplication).appComponent
            .inject(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Called before the dialog receives its content view, as requesting a window feature
        // requires.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reports the cancel with true, then closes the dialog without any further action.
        binding.negativeButton.setOnClickListener {
            viewModel.onCancelRateApp(true)
            dismiss()
        }
        // Reports to the view model, then closes the dialog and opens the app's store page.
        binding.positiveButton.setOnClickListener {
            viewModel.onFeedbackDone()
            // Forwards the same clicked view to the shared listener after the view model has been
            // told.
            DispatchClickListener(this, 13).onClick(it)
        }
    }


    override fun onResume() {
        // Resizing is skipped when there is no dialog or window.
        val window = dialog?.window
        if (window != null) {
            val size = Point()
            val display = window.windowManager.defaultDisplay
            display.getSize(size)
            // For example, a display 1080 px wide gives (1080 × 0.9f).toInt() = 972 px, and the
            // height wraps the content.
            val width = (size.x * 0.9f).toInt()
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }
        // Sizing happens before super.onResume and is redone on every resume, so a changed display
        // width, such as after rotation, is picked up.
        super.onResume()
    }
}
