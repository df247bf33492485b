/*
 * Shows a bottom sheet that offers to check out the items in the bag or dismiss the offer. The
 * lazily built binding checks every required view and fails with the missing view's resource name;
 * onCreateView returns its root, and onViewCreated fills the HTML message, wires both buttons and
 * keeps the badge in step with the view model's bag count. The view model gets its dependencies
 * from the application component in onAttach, before any view code uses it. Checkout loads the bag
 * items and a second value, passes them to checkoutButtonListener and dismisses. Dismissing while
 * checkoutStarted is false moves InMemoryDataSource's fetch timestamp one minute ahead.
 */
package com.telraren.events.home

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import android.text.Html
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.datasource.InMemoryDataSource
import com.telraren.events.model.EventTicket
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.ui.custom.CustomShadowView
import com.telraren.ui.custom.generic.RoundedBottomSheetDialogFragment
import com.telraren.ui.custom.generic.ShadowLayout
import com.telraren.databinding.ViewCheckoutBagBottomSheetBinding
import kotlin.LazyThreadSafetyMode
import org.joda.time.Duration
import org.joda.time.Minutes

public class CheckoutBagBottomSheetFragment : RoundedBottomSheetDialogFragment() {
    /**
     * Must be assigned before a checkout load finishes, or the call in loadBagItems throws. It
     * receives the bag items as an array and the second value of the loaded pair.
     */
    public lateinit var checkoutButtonListener: (Array<EventTicket>, Int) -> Unit
    internal val viewModel by viewModels<HomeViewModel>()
    /**
     * Built once per fragment, on first access, without synchronization. The layout is inflated
     * without a parent. Each lookup runs only after the one before it succeeds, so id always holds
     * the view that was being looked up when the chain stopped.
     */
    private val binding by lazy<ViewCheckoutBagBottomSheetBinding>(LazyThreadSafetyMode.NONE) {
        val view = layoutInflater.inflate(R.layout.view_checkout_bag_bottom_sheet, null, false)
        // Every view must be present; the first missing one is reported by its id
        var id = R.id.checkoutButton
        val checkoutButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.checkoutButton)
        if (checkoutButton != null) {
            id = R.id.checkoutButtonShader
            val checkoutButtonShader = ViewBindings.findChildViewById<ShadowLayout>(view, R.id.checkoutButtonShader)
            if (checkoutButtonShader != null) {
                id = R.id.icon
                val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.icon)
                if (icon != null) {
                    id = R.id.iconBadge
                    val iconBadge = ViewBindings.findChildViewById<TextView>(view, R.id.iconBadge)
                    if (iconBadge != null) {
                        id = R.id.loadingView
                        val loadingView = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.loadingView)
                        if (loadingView != null) {
                            id = R.id.message
                            val message = ViewBindings.findChildViewById<TextView>(view, R.id.message)
                            if (message != null) {
                                id = R.id.remindMeLaterButton
                                val remindMeLaterButton =
                                    ViewBindings.findChildViewById<AppCompatButton>(view, R.id.remindMeLaterButton)
                                if (remindMeLaterButton != null) {
                                    id = R.id.remindMeLaterButtonShadow
                                    val remindMeLaterButtonShadow = ViewBindings.findChildViewById<CustomShadowView>(
                                            view,
                                            R.id.remindMeLaterButtonShadow
                                        )
                                    if (remindMeLaterButtonShadow != null) {
                                        id = R.id.sheetIndicator
                                        val sheetIndicator = ViewBindings.findChildViewById<ShadowLayout>(view, R.id.sheetIndicator)
                                        if (sheetIndicator != null) {
                                            return@lazy ViewCheckoutBagBottomSheetBinding(
                                                view as ConstraintLayout,
                                                checkoutButton,
                                                checkoutButtonShader,
                                                icon,
                                                iconBadge,
                                                loadingView,
                                                message,
                                                remindMeLaterButton,
                                                remindMeLaterButtonShadow,
                                                sheetIndicator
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
        // getResourceName turns the integer id into its full resource name, so the message names
        // the missing view rather than a number.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Read only in onDismiss. While it is true, dismissing leaves the fetch timestamp alone.
     */
    public var checkoutStarted: Boolean = false

    /**
     * Injection runs here so the view model's dependencies are set before onViewCreated and
     * onDismiss use them. The cast assumes the host application is a PassesApplication.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (!checkoutStarted) {
            // Minutes.ONE.minutes is 1, so the duration is 1 × 60,000 = 60,000 ms.
            val duration = Duration(Minutes.ONE.minutes.toLong() * 60_000)
            // Fails if the view model's data source was never injected
            viewModel.inMemoryDataSource
            // This is a shared static field, not per-instance state. Example: a dismissal at
            // 1,000,000 ms sets it to 1,060,000.
            InMemoryDataSource.fetchTimestamp = System.currentTimeMillis() + duration.millis
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On API 24 and later, the platform overload is called with flags 0, the legacy mode.
        // Older versions go through HtmlCompat with the same mode.
        val htmlMessage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(getString(R.string.msg_checkout_bag), 0)
        } else {
            HtmlCompat.fromHtml(getString(R.string.msg_checkout_bag), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        // fromHtml can add trailing newlines after block tags, and trim strips them so the text
        // does not leave a gap at the bottom.
        binding.message.text = htmlMessage.trim()

        binding.remindMeLaterButton.setOnClickListener {
            dismiss()
        }

        binding.checkoutButton.setOnClickListener {
            loadBagItems()
        }

        // The badge follows every bag-count update, but only while the view lifecycle is active.
        viewModel.getBagCount().observe(viewLifecycleOwner) {
            binding.iconBadge.text = it.toString()
        }
    }

    /**
     * The loader replaces the checkout button until the view model answers, so the button cannot
     * be pressed again during the load. Each call adds a new observer on the returned LiveData.
     */
    internal fun loadBagItems() {
        binding.loadingView.visibility = View.VISIBLE
        binding.checkoutButtonShader.visibility = View.INVISIBLE
        viewModel.getBagItemsAndUserCoins().observe(viewLifecycleOwner) {
            binding.loadingView.visibility = View.GONE
            binding.checkoutButtonShader.visibility = View.VISIBLE
            // A null result counts as a failure. The sheet stays open and shows the generic error
            // dialog, with the button visible again so the user can retry.
            if (it != null) {
                checkoutButtonListener(it.first.toTypedArray(), it.second)
                // Dismissing triggers onDismiss, which pushes the fetch timestamp forward unless
                // the caller has already set checkoutStarted to true.
                dismiss()
            } else showGenericErrorDialog(null)
        }
    }
}
