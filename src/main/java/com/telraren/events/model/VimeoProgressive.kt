/*
 * Describes one progressive entry of a Vimeo response, as Gson maps it from JSON.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so any key missing from the JSON arrives as null.
 */
data class VimeoProgressive(
        @SerializedName("fps")
        val fps: Int?,
        @SerializedName("height")
        val height: Int?,
        @SerializedName("id")
        val id: String?,
        @SerializedName("mime")
        val mime: String?,
        @SerializedName("origin")
        val origin: String?,
        @SerializedName("quality")
        val quality: String?,
        @SerializedName("url")
        val url: String?,
        @SerializedName("width")
        val width: Int?
)
