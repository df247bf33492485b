package com.telraren.events.model

import lc.b_2

/**
 * signedUrl defaults to null when no value is supplied.
 */
data class PhotoSignedURL(
    @b_2("signedUrl")
    val signedUrl: String? = null
)
