/*
 * Gson-mapped holder whose progressive list stays null when that key is absent.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

data class VimeoFiles(
        @SerializedName("progressive")
        val progressive: List<VimeoProgressive>?
)
