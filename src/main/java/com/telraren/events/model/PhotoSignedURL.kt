/*
 * Gson model for a single signed URL, null when the JSON omits it.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

data class PhotoSignedURL(
    @SerializedName("signedUrl")
    val signedUrl: String? = null
)
