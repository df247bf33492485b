/*
 * Holds a user's event filter criteria and paging values as a Gson-mapped payload; each property
 * reads from and writes to the JSON key of the same name.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

/**
 * Location, radius, flag, payment type and price range may be null; the rest are declared
 * non-null.
 */
data class UserFilterInput(
    @SerializedName("locations")
    val locations: List<Location>?,

    @SerializedName("currentLocationRadius")
    val currentLocationRadius: Int?,

    @SerializedName("showCurrentLocation")
    val showCurrentLocation: Boolean?,

    @SerializedName("paymentType")
    val paymentType: String?,

    @SerializedName("paymentTypeId")
    val paymentTypeId: Int,

    @SerializedName("priceRangeFilter")
    val priceRangeFilter: PriceRangeFilterInput?,

    @SerializedName("experienceTypeIds")
    val experienceTypeIds: List<Int>,

    @SerializedName("page")
    val page: Int,

    @SerializedName("size")
    val size: Int,
)
