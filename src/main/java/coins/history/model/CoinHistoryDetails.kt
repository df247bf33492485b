/*
 * Gson model of one page of coin history. content holds the entries, and the other fields are the
 * paging counters sent with them, such as the page number and page size.
 */
package coins.history.model

import com.google.gson.annotations.SerializedName

data class CoinHistoryDetails(
    @SerializedName("content") val details: List<CoinHistoryPurchaseWrapper>,
    @SerializedName("totalElements") val totalElements: Int,
    @SerializedName("totalPages") val totalPages: Int,
    @SerializedName("numberOfElements") val numberOfElements: Int,
    @SerializedName("size") val size: Int,
    @SerializedName("empty") val empty: Boolean,
    @SerializedName("number") val number: Int,
)
