package app.checkout.model

import com.google.gson.annotations.SerializedName

/**
 * The number of rates and the payment type chosen at checkout.
 */
data class CheckoutPaymentRequest(
  @SerializedName("ratesNo") val ratesNo: Int,
  @SerializedName("paymentType") val paymentType: Int
)
