package com.telraren.events.model

import lc.b_2

/**
 * Carries only currency and bounds, with no step, counts or selected prices.
 */
data class PriceRangeFilterInput(
    @b_2("currency")
    val currency: String,
    @b_2("priceRangeStart")
    val priceRangeStart: Int,
    @b_2("priceRangeEnd")
    val priceRangeEnd: Int
)
