/*
 * Gson model of a payment result: order number, packages reported unavailable, and whether this
 * was the first purchase.
 */
package app.ticket.model

import com.google.gson.annotations.SerializedName

data class PaymentResponse(
    @SerializedName("orderNo") var orderNo: String?,
    @SerializedName("unavailablePackages") var unavailablePackages: List<String>?,
    @SerializedName("isFirstPurchase") var isFirstPurchase: Boolean
)
