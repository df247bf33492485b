package app.checkout.model

import com.google.gson.annotations.SerializedName

/**
 * The bag's ticket count, whether the user is registered and has coins enough for it, as "users/cart/status" returns them.
 */
data class BagStatus(
  @SerializedName("count") val count: Int,
  @SerializedName("isRegistered") val isRegistered: Boolean,
  @SerializedName("hasEnoughCoins") val hasEnoughCoins: Boolean = false
)
