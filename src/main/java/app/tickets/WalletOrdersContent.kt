/*
 * Gson model for one page of wallet orders, with the same paging counters as FavoriteTickets but
 * mutable and with required, non-null content.
 */
package app.tickets

import com.google.gson.annotations.SerializedName

data class WalletOrdersContent(
    @SerializedName("content")
    var content: List<WalletOrder>,
    @SerializedName("totalElements")
    var totalElements: Int = 0,
    @SerializedName("totalPages")
    var totalPages: Int = 0,
    @SerializedName("numberOfElements")
    var numberOfElements: Int = 0,
    @SerializedName("size")
    var size: Int = 0,
    @SerializedName("empty")
    var empty: Boolean = false,
    @SerializedName("number")
    var number: Int = 0
)
