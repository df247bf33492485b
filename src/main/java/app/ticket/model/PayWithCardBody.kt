/*
 * Gson-serialized body naming one card UUID and the list of UUIDs to pay for.
 */
package app.ticket.model

import com.google.gson.annotations.SerializedName

data class PayWithCardBody(
    @SerializedName("uuidCard")
    val uuidCard: String,
    @SerializedName("uuids")
    val uuids: List<String>,
)
