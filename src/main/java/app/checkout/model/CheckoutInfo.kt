/*
 * Holds checkout pricing read by Gson, where each JSON key maps to a field through its serialized
 * name.
 */
package app.checkout.model

import app.exchange.Payment
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class CheckoutInfo(
  @SerializedName("fullCartPrice") val cartPrice: Double = 0.0,
  @SerializedName("rates") val rates: ArrayList<PackageRate>? = null,
  @SerializedName("fee") val fee: Double = 0.0,
  @SerializedName("currency") val currency: String? = null,
  @SerializedName("payment") val payment: Payment? = null
) {

  /**
   * True when rates holds at least one entry; a null list counts as zero.
   */
  val hasRates get() = (rates?.size ?: 0) >= 1

}
