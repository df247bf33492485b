/*
 * Holds an id, version and description that Gson reads from JSON keys of the same names.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

data class EventHealthTerms(@SerializedName(value = "id") val id: Int,
                            @SerializedName(value = "version") val version: Int,
                            @SerializedName(value = "description") val description: String)
