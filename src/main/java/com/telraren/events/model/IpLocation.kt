/*
 * Holds a named coordinate for both Gson and Room; the Room columns use ipLocation-prefixed names
 * while the JSON keys stay latitude, longitude and name.
 */
package com.telraren.events.model

import androidx.room.ColumnInfo

import com.google.gson.annotations.SerializedName

data class IpLocation(
    @ColumnInfo(name = "ipLocationLatitude")
    @SerializedName("latitude")
    val latitude: Double,
    @ColumnInfo(name = "ipLocationLongitude")
    @SerializedName("longitude")
    val longitude: Double,
    @ColumnInfo(name = "ipLocationName")
    @SerializedName("name")
    val name: String?
)
