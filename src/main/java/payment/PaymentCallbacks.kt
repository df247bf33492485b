package payment

/**
 * Screens that show a payment page in a WebView; PaymentWebViewClient tells them when to take
 * their loading views down.
 */
interface PaymentCallbacks {
    /** The page finished loading. */
    fun hideProgress()

    /** The page failed to load, so no page will finish. */
    fun hideLoading()
}
