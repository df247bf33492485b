/*
 * Review search request with page number, page size and an ordering string, mapped by Gson.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

data class ReviewSearch(
    @SerializedName("page")
    val page: Int,
    @SerializedName("size")
    val size: Int,
    @SerializedName("orderBy")
    val orderBy: String
)
