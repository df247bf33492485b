/*
 * Photo record mapped from JSON by Gson; the ColumnInfo names give each column a photo prefix for
 * Room storage.
 */
package com.telraren.events.model

import androidx.room.ColumnInfo
import com.google.gson.annotations.SerializedName

data class Photo(
    @ColumnInfo(name="photoId")
    @SerializedName("id")
    val id: Int,
    @ColumnInfo(name="photoUrl")
    @SerializedName("url")
    val url: String,
    @ColumnInfo(name="photoVersion")
    @SerializedName("version")
    val version: Int
)
