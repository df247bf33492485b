/*
 * Middle link of the Gson chain; files is null when that key is absent.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

data class VimeoRequest(
        @SerializedName("files")
        val files: VimeoFiles?
)
