/*
 * One review with required text plus an optional rating item id and score, both nullable.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

data class ReviewEntry(
    @SerializedName("eventRatingItemId")
    val eventRatingItemId: Int?,
    @SerializedName("score")
    val score: Int?,
    @SerializedName("reviewText")
    val reviewText: String
)
