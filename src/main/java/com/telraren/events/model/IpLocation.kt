package com.telraren.events.model

import androidx.room.ColumnInfo

import lc.b_2

/**
 * Room stores these under ipLocation-prefixed column names instead of the property names.
 */
data class IpLocation(
    @ColumnInfo(name = "ipLocationLatitude")
    @b_2("latitude")
    val latitude: Double,
    @ColumnInfo(name = "ipLocationLongitude")
    @b_2("longitude")
    val longitude: Double,
    @ColumnInfo(name = "ipLocationName")
    @b_2("name")
    val name: String?
)
