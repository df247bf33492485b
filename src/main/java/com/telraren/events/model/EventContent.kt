/*
 * Holds one page of events from a paged JSON response: the page's items, its index and size, and
 * the overall totals.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

data class EventContent(
    @SerializedName("content") val content: List<Event>,
    @SerializedName("totalElements") val totalElements: Int,
    @SerializedName("totalPages") val totalPages: Int,
    @SerializedName("numberOfElements") val numberOfElements: Int,
    @SerializedName("size") val size: Int,
    @SerializedName("empty") val empty: Boolean,
    @SerializedName("number") val number: Int
)
