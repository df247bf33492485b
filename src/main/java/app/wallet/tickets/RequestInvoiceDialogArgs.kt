/*
 * Navigation arguments for the invoice request dialog, holding a required non-null order number;
 * fromBundle rebuilds them from a Bundle and throws IllegalArgumentException when orderNo is
 * missing or null.
 */
package app.wallet.tickets

import android.os.Bundle

import androidx.navigation.NavArgs

data class RequestInvoiceDialogArgs(
    val orderNo: String
) : NavArgs {

    override fun toString(): String = "RequestInvoiceDialogFragmentArgs(orderNo=$orderNo)"

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): RequestInvoiceDialogArgs {
            // Set before reading so the Bundle unparcels its contents with this class's loader.
            bundle.setClassLoader(RequestInvoiceDialogArgs::class.java.classLoader)
            val orderNoArg: String
            if (bundle.containsKey("orderNo")) {
                val orderNo = bundle.getString("orderNo")
                // A present key holding null is an error distinct from a missing key, hence the
                // two separate messages.
                if (orderNo != null) {
                    orderNoArg = orderNo
                } else {
                    throw IllegalArgumentException("Argument \"orderNo\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"orderNo\" is missing and does not have an android:defaultValue")
            }
            return RequestInvoiceDialogArgs(orderNoArg)
        }
    }
}
