/*
 * Carries only currency and range bounds, a Gson-mapped price range without step, counts or
 * selection.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

data class PriceRangeFilterInput(
    @SerializedName("currency")
    val currency: String,
    @SerializedName("priceRangeStart")
    val priceRangeStart: Int,
    @SerializedName("priceRangeEnd")
    val priceRangeEnd: Int
)
