/*
 * Gson model of a coin summary response, holding the totals, the rank and one page of history
 * entries.
 */
package coins.history.model

import com.google.gson.annotations.SerializedName

data class CoinHistory(
    @SerializedName("totalCoins") val totalCoins: Int,
    @SerializedName("unusedCoins") val unusedCoins: Int,
    @SerializedName("rank") val rank: Int,
    @SerializedName("coinsHistory") val coinsHistoryDetails: CoinHistoryDetails
    )
