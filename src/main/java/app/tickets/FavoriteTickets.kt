/*
 * Gson model for one page of favorite ticket items plus its paging counters. Every field has a
 * default, so absent JSON keys leave zero, false or null.
 */
package app.tickets

import com.google.gson.annotations.SerializedName

data class FavoriteTickets(
    @SerializedName("content")
    var content: List<FavoriteTicketItem>? = null,
    @SerializedName("totalElements")
    val totalElements: Int = 0,
    @SerializedName("totalPages")
    val totalPages: Int = 0,
    @SerializedName("numberOfElements")
    val numberOfElements: Int = 0,
    @SerializedName("size")
    val size: Int = 0,
    @SerializedName("empty")
    val empty: Boolean = false,
    @SerializedName("number")
    val number: Int = 0
)
