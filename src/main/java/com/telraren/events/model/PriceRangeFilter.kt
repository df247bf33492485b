package com.telraren.events.model

import lc.b_2

/**
 * Only the two selected prices are mutable, and either may be null.
 */
data class PriceRangeFilter(
    @b_2("currency")
    val currency: String,
    @b_2("eventsCount")
    val eventsCount: List<Int> = emptyList(),
    @b_2("priceRangeStart")
    val priceRangeStart: Int,
    @b_2("priceRangeEnd")
    val priceRangeEnd: Int,

    @b_2("priceStep")
    val priceStep:Int,
    var minSelectedPrice:Int?,
    var maxSelectedPrice:Int?,)
