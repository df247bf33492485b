package com.telraren.events.model

import lc.b_2

/**
 * Unlike the surrounding models this one is not Parcelable, and radius is an Int.
 */
data class Location(
    @b_2("latitude")
    val latitude: Double,
    @b_2("longitude")
    val longitude: Double,
    @b_2("radius")
    val radius: Int
)
