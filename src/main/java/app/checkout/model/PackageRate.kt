/*
 * Pairs a ratesNo count with the rate values read from JSON key rates.
 */
package app.checkout.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class PackageRate(
  @SerializedName("ratesNo") val ratesNo: Int = 0,
  @SerializedName("rates") val rateValues: ArrayList<Double>? = null
)
