/*
 * Carries checkout terms text from the JSON key terms, possibly null.
 */
package app.checkout.model

import com.google.gson.annotations.SerializedName

data class CheckoutTerms(
  @SerializedName("terms") var terms: String? = null
)
