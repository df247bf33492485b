package coins.history.model

import lc.b_2

data class CoinHistoryDetails(
    @b_2("content") val details: List<CoinHistoryPurchaseWrapper>,
    @b_2("totalElements") val totalElements: Int,
    @b_2("totalPages") val totalPages: Int,
    @b_2("numberOfElements") val numberOfElements: Int,
    @b_2("size") val size: Int,
    @b_2("empty") val empty: Boolean,
    @b_2("number") val number: Int,
)
