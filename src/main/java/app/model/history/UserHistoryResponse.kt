package app.model.history

import lc.b_2

/**
 * content holds one page; the counter fields describe paging around it.
 */
data class UserHistoryResponse(
    @b_2("content") val content: List<UserHistory>,
    @b_2("totalElements") val totalElements: Int,
    @b_2("totalPages") val totalPages: Int,
    @b_2("numberOfElements") val numberOfElements: Int,
    @b_2("size") val size: Int,
    @b_2("empty") val empty: Boolean,
    @b_2("number") val number: Int
)
