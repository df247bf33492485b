package app.checkout.model

import com.google.gson.annotations.SerializedName

/**
 * The bag's ticket count and whether the user is registered, as "users/cart/status" returns them.
 */
data class BagStatus(
  @SerializedName("count") val count: Int,
  @SerializedName("isRegistered") val isRegistered: Boolean
)
