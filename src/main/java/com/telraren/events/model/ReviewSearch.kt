package com.telraren.events.model

import lc.b_2

/**
 * All three paging fields are required because none has a default value.
 */
data class ReviewSearch(
    @b_2("page")
    val page: Int,
    @b_2("size")
    val size: Int,
    @b_2("orderBy")
    val orderBy: String
)
