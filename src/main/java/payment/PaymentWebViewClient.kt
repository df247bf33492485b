package payment

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebView client of the payment pages. Screens register in [callbacks] and subclasses decide
 * which redirects end the flow (shouldOverrideUrlLoading).
 */
open class PaymentWebViewClient : WebViewClient() {
    val callbacks = mutableSetOf<PaymentCallbacks>()

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        callbacks.toList().forEach { it.hideProgress() }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Only a failure of the page itself ends the loading; failed sub-resources do not.
        if (request?.isForMainFrame == true) {
            callbacks.toList().forEach { it.hideLoading() }
        }
    }
}
