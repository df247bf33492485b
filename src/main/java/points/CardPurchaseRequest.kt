package points

import com.google.gson.annotations.SerializedName

/**
 * A coin purchase by card: the coin amount and the product (SKU) id as the order id.
 */
data class CardPurchaseRequest(
  @SerializedName("amount") val amount: Int,
  @SerializedName("orderId") val orderId: String
)
