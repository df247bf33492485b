package com.telraren.events.model

import lc.b_2

/**
 * Rating item and score may be null, but reviewText is always non-null.
 */
data class ReviewEntry(
    @b_2("eventRatingItemId")
    val eventRatingItemId: Int?,
    @b_2("score")
    val score: Int?,
    @b_2("reviewText")
    val reviewText: String
)
