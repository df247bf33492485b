package com.telraren.events.model

import androidx.room.ColumnInfo
import lc.b_2

/**
 * Room column names differ from the JSON keys (photoId versus id).
 */
data class Photo(
    @ColumnInfo(name="photoId")
    @b_2("id")
    val id: Int,
    @ColumnInfo(name="photoUrl")
    @b_2("url")
    val url: String,
    @ColumnInfo(name="photoVersion")
    @b_2("version")
    val version: Int
)
