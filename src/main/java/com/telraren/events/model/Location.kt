/*
 * Holds a latitude, longitude and integer radius that Gson maps from matching JSON keys.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("radius")
    val radius: Int
)
