package com.telraren.events.model

import lc.b_2

/**
 * Has the same referral fields as the claim, plus type, but eventId is Int.
 */
data class ReferralShareDTO(
    @b_2("eventId")
    val eventId: Int,
    @b_2("referral")
    val referral: String,
    @b_2("type")
    val type: String
)
