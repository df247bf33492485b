package coins.history.model

import lc.b_2

/**
 * Both fields are nullable, so an entry may carry either one or neither.
 */
data class CoinHistoryPurchaseWrapper(
    @b_2("purchase") val coinHistoryPurchase: CoinHistoryPurchase?,
    @b_2("level") val level: CoinsHistoryLevel?,
)
