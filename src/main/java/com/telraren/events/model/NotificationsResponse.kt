/*
 * Holds one page of notification records read by Gson, along with the page's index, size and
 * element count, and the totals for the whole result set.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

data class NotificationsResponse(
    @SerializedName("content")
    val content: List<NotificationHistory> = emptyList(),
    @SerializedName("totalElements")
    val totalElements: Int,
    @SerializedName("totalPages")
    val totalPages: Int,
    @SerializedName("numberOfElements")
    val numberOfElements: Int,
    @SerializedName("size")
    val size: Int,
    @SerializedName("empty")
    val empty: Boolean,
    @SerializedName("number")
    val number: Int
)
