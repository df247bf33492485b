/*
 * Holds one page of history entries, together with totals across all pages, this page's size and
 * count, its index in number, and an empty flag.
 */
package app.model.history

import com.google.gson.annotations.SerializedName

data class UserHistoryResponse(
    @SerializedName("content") val content: List<UserHistory>,
    @SerializedName("totalElements") val totalElements: Int,
    @SerializedName("totalPages") val totalPages: Int,
    @SerializedName("numberOfElements") val numberOfElements: Int,
    @SerializedName("size") val size: Int,
    @SerializedName("empty") val empty: Boolean,
    @SerializedName("number") val number: Int
)
