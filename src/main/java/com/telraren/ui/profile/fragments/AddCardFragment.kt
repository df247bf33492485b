/*
 * Loads a payment page in a WebView for adding a card, then reports the outcome and closes the
 * screen. onAttach injects both view models. onViewCreated then observes AddCardViewModel: on
 * Success or Failure it updates the activity-scoped CheckoutViewModel, publishes an
 * "addCardResult" fragment result and pops the back stack. The WebView client passes each
 * navigation URL, together with the order number, to updateCurrentAddCardUri. The fragment
 * registers itself as PaymentCallbacks on that client and removes itself in onDestroyView.
 */
package com.telraren.ui.profile.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.profile.AddCardFragmentArgs
import com.telraren.R
import com.telraren.PassesApplication
import com.telraren.checkout.CheckoutViewModel
import app.ui.binding.WebViewScreenBinding as FragmentAddCardBinding
import com.telraren.getcoins.AddCardViewModel
import com.telraren.viewBinding
import payment.PaymentCallbacks
import payment.PaymentWebViewClient
import timber.log.Timber

class AddCardFragment : Fragment(R.layout.fragment_add_card), PaymentCallbacks{
  private val navArgs by navArgs<AddCardFragmentArgs>()
  private val addCardViewModel: AddCardViewModel by viewModels()
  private val binding by viewBinding(FragmentAddCardBinding::bind)
  private lateinit var webViewClient: PaymentWebViewClient
  private val checkoutViewModel: CheckoutViewModel by activityViewModels ()

  /**
   * Injection runs in onAttach, which comes before onViewCreated starts observing and calling
   * these view models.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    (activity?.application as PassesApplication).appComponent.injectAddCardViewModel(addCardViewModel)
    (activity?.application as PassesApplication).appComponent.injectCheckoutViewModel(checkoutViewModel)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Unregistering stops the client from calling hideProgress or hideLoading after the view is
    // gone, since both read the binding.
    webViewClient.callbacks.remove(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.closeButton.setOnClickListener { findNavController().popBackStack() }
    val color = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
    // An alpha of 255 makes the divider fully opaque in the primary colour, whatever alpha the
    // colour resource carries.
    binding.divider.setBackgroundColor(ColorUtils.setAlphaComponent(color, 255))
    // Any state other than Success or Failure leaves the page open.
    addCardViewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
      if (state == AddCardViewModel.PaymentResult.Success){
        checkoutViewModel.orderNumber = navArgs.orderNumber
        checkoutViewModel.isCardAdded(true)
        // The caller reads the "addCardResult" key, and the Boolean under "addCardResultSuccess"
        // tells it the outcome.
        setFragmentResult("addCardResult", bundleOf("addCardResultSuccess" to true))
        findNavController().popBackStack()
      }else if (state == AddCardViewModel.PaymentResult.Failure){
        // Clearing the order number on failure keeps the checkout flow from going on with it.
        checkoutViewModel.orderNumber = null
        checkoutViewModel.isCardAdded(false)
        setFragmentResult("addCardResult", bundleOf("addCardResultSuccess" to false))
        findNavController().popBackStack()
      }
    }
    webViewClient = object : PaymentWebViewClient() {
      // Lets the view model decide whether a redirect ends the add-card flow
      override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        request?.let {
          it.url?.let { uri ->
            Timber.d("Add card URL: $uri")
            // The view model's return value decides the result: true stops the WebView from
            // loading this URL.
            return addCardViewModel.updateCurrentAddCardUri(uri, navArgs.orderNumber)
          }
        }
        // When the request or its URL is null, the WebView loads normally.
        return false
      }
    }
    // The fragment is registered before the client is attached, so callbacks from the first page
    // load reach it.
    webViewClient.callbacks.add(this)
    binding.webView.webViewClient = webViewClient
    // Together with useWideViewPort, this fits the page's width to the screen.
    binding.webView.settings.loadWithOverviewMode = true
    binding.webView.settings.useWideViewPort = true
    binding.webView.settings.javaScriptEnabled = true
    binding.webView.loadUrl(navArgs.url)
  }

  /**
   * hideProgress and hideLoading both hide the same loading view.
   */
  override fun hideProgress() {
    binding.loadingView.visibility = View.GONE
  }

  override fun hideLoading() {
    binding.loadingView.visibility = View.GONE
  }
}
