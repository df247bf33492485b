/*
 * Shows a full-screen, untitled dialog with a transparent backing that explains what follows a
 * successful payment. Its binding is built lazily the first time onCreateView runs: the layout is
 * inflated without a parent and checked for required children. Once the view exists, both buttons
 * close the dialog, the subtitle is rendered from an HTML string resource, and a preference marks
 * the tutorial as seen. The view model is shared with the host activity.
 */
package com.telraren.checkout

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentTicketBoughtTutorialBinding
import com.telraren.ui.custom.generic.ShadowLayout
import kotlin.LazyThreadSafetyMode

class PaymentSuccessTutorialFragment : DialogFragment() {

    private val viewModel: CheckoutViewModel by activityViewModels()
    /**
     * With NONE, no lock guards initialization, and the shown callbacks all read it on the main
     * thread. Once built, the same binding and view are reused for the life of this fragment
     * instance.
     */
    private val binding: FragmentTicketBoughtTutorialBinding by lazy(LazyThreadSafetyMode.NONE) {
        val view = layoutInflater.inflate(R.layout.fragment_ticket_bought_tutorial, null, false)
        // Id of the first required view that is missing, checked in layout order
        val missingId: Int = run {
            ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.arrowPoint)
                ?: return@run R.id.arrowPoint
            val btnClose = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.btn_close)
                ?: return@run R.id.btn_close
            val btnContactVendor = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_contact_vendor)
                ?: return@run R.id.btn_contact_vendor
            ViewBindings.findChildViewById<ShadowLayout>(view, R.id.btn_contact_vendor_shadow)
                ?: return@run R.id.btn_contact_vendor_shadow
            val subtitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.subtitle)
                ?: return@run R.id.subtitle
            ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.tutorial_icon)
                ?: return@run R.id.tutorial_icon
            // Returning the binding from the lazy block skips the failure lines below, which run
            // only when run yields a missing id.
            return@lazy FragmentTicketBoughtTutorialBinding.bind(view as ConstraintLayout)
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (activity?.application as PassesApplication).appComponent.inject(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A ColorDrawable with color 0 is fully transparent, so only the layout's own drawing is
        // visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnClose.setOnClickListener { dismiss() }
        binding.btnContactVendor.setOnClickListener { dismiss() }

        val res = getString(R.string.lbl_tutorial_payment_desc)
        binding.subtitle.text = HtmlCompat.fromHtml(res, HtmlCompat.FROM_HTML_MODE_LEGACY)

        // This is written as soon as the view is set up, so the tutorial counts as seen even if
        // the user leaves without pressing either button.
        viewModel.prefsDataSource.putBoolean("paymentTutorialAlreadySeen", true)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start and stretches the dialog window to the full screen width and
        // height.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }
}
