/*
 * Gson-mapped body linking a referral string to an event by its Long id.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

data class ReferralClaimDto(
    @SerializedName("eventId")
    val eventId: Long,
    @SerializedName("referral")
    val referral: String
)
