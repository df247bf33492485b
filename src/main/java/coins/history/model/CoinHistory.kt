package coins.history.model

import lc.b_2

/**
 * One page of history entries arrives under coinsHistory.
 */
data class CoinHistory(
    @b_2("totalCoins") val totalCoins: Int,
    @b_2("unusedCoins") val unusedCoins: Int,
    @b_2("rank") val rank: Int,
    @b_2("coinsHistory") val coinsHistoryDetails: CoinHistoryDetails
    )
