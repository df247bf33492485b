/*
 * Root of the Gson chain from VimeoVideo to request, files and progressive, where any link may be
 * null.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

data class VimeoVideo(
        @SerializedName("request")
        val request: VimeoRequest?
)
