/*
 * One history entry as received, where the purchase and the level may each be null.
 */
package coins.history.model

import com.google.gson.annotations.SerializedName

data class CoinHistoryPurchaseWrapper(
    @SerializedName("purchase") val coinHistoryPurchase: CoinHistoryPurchase?,
    @SerializedName("level") val level: CoinsHistoryLevel?,
)
