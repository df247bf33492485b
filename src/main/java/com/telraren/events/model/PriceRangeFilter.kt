/*
 * Describes a price filter with currency, range bounds, step and event counts, mapped to JSON keys
 * by Gson.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

/**
 * The selected min and max are nullable and mutable; eventsCount defaults to empty when built in
 * code.
 */
data class PriceRangeFilter(
    @SerializedName("currency")
    val currency: String,
    @SerializedName("eventsCount")
    val eventsCount: List<Int> = emptyList(),
    @SerializedName("priceRangeStart")
    val priceRangeStart: Int,
    @SerializedName("priceRangeEnd")
    val priceRangeEnd: Int,

    @SerializedName("priceStep")
    val priceStep:Int,
    var minSelectedPrice:Int?,
    var maxSelectedPrice:Int?,)
