/*
 * Shows a payment page in a WebView and closes itself once the page signals a finished payment.
 * onViewCreated builds an anonymous PaymentWebViewClient that checks each navigation: an http(s)
 * success-page URL, or an in-app telraren link carrying success=true, confirms the order number
 * from the navigation arguments on the activity-scoped AddCardViewModel, logs the event and pops
 * the back stack. The fragment registers itself in the client's callbacks, which let the client
 * hide the loading view, and removes itself in onDestroyView. onAttach injects the view model's
 * dependencies before any view code uses it.
 */
package com.telraren.getcoins

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.telraren.PassesApplication
import com.telraren.R
import app.ui.binding.WebViewScreenBinding as FragmentAddCardBinding
import com.telraren.viewBinding
import navargs.AddCardFragment2Args
import payment.PaymentCallbacks
import payment.PaymentWebViewClient

class AddCardFragment2 : Fragment(R.layout.fragment_add_card), PaymentCallbacks {
    private val bindings by viewBinding(FragmentAddCardBinding::bind)
    /**
     * Shared with the hosting activity, so other fragments in that activity using AddCardViewModel
     * get the same instance.
     */
    private val viewModel by activityViewModels<AddCardViewModel>()
    private val navArgs by navArgs<AddCardFragment2Args>()
    /**
     * Assigned in onViewCreated; onDestroyView reads it, so it relies on the view having been
     * created first.
     */
    private lateinit var webViewClient: PaymentWebViewClient

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops this fragment from the client's callbacks so they no longer reach a binding whose
        // view is gone.
        webViewClient.callbacks.remove(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindings.closeButton.setOnClickListener { findNavController().popBackStack() }
        val colorPrimary: Int = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        // Alpha 255 makes the primary color fully opaque, whatever alpha the resource defines.
        bindings.divider.setBackgroundColor(ColorUtils.setAlphaComponent(colorPrimary, 255))

        webViewClient = object : PaymentWebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning false lets the WebView load the request itself.
                val uri = request?.url ?: return false
                val isSuccessPage = (uri.scheme.equals("https", ignoreCase = true) || uri.scheme.equals("http", ignoreCase = true)) &&
                    uri.path?.contains("/payment/success-page", ignoreCase = true) == true
                val isAppPaymentLink = uri.scheme.equals("telraren", ignoreCase = true) &&
                    uri.host.equals("app.telraren", ignoreCase = true) &&
                    uri.path?.startsWith("/payment", ignoreCase = true) == true
                if (isSuccessPage) {
                    viewModel.confirmOrder(navArgs.orderNumber)
                    viewModel.logAddPaymentInfo(true)
                    findNavController().popBackStack()
                } else if (isAppPaymentLink) {
                    // A missing parameter counts as failure, and the comparison is case-sensitive,
                    // so success=TRUE is rejected.
                    val success = uri.getQueryParameter("success")?.let { it == "true" } ?: false
                    if (success) {
                        viewModel.confirmOrder(navArgs.orderNumber)
                        viewModel.logAddPaymentInfo(true)
                        findNavController().popBackStack()
                    }
                } else {
                    return false
                }
                // Reached for both patterns, so an app link without success=true is still consumed
                // and the current page stays shown.
                return true
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }
        }
        webViewClient.callbacks.add(this)

        bindings.webView.webViewClient = webViewClient
        bindings.webView.settings.loadWithOverviewMode = true
        bindings.webView.settings.useWideViewPort = true
        bindings.webView.settings.javaScriptEnabled = true
        bindings.webView.loadUrl(navArgs.url)
    }

    override fun onAttach(context: Context) {
        // Injection runs here, before onViewCreated, so the view model is ready when the client
        // calls confirmOrder.
        super.onAttach(context)
        (requireActivity().application as PassesApplication).appComponent.inject(viewModel)
    }

    /**
     * This callback and hideProgress both hide the same loading overlay.
     */
    override fun hideLoading() {
        bindings.loadingView.visibility = View.GONE
    }

    override fun hideProgress() {
        bindings.loadingView.visibility = View.GONE
    }
}
