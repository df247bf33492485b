/*
 * Gson-mapped referral record with event id, referral string and type; the id here is Int.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

data class ReferralShareDTO(
    @SerializedName("eventId")
    val eventId: Int,
    @SerializedName("referral")
    val referral: String,
    @SerializedName("type")
    val type: String
)
