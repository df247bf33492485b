package com.telraren.events.model

import lc.b_2

/**
 * eventId is a Long here, while ReferralShareDTO carries it as Int.
 */
data class ReferralClaimDto(
    @b_2("eventId")
    val eventId: Long,
    @b_2("referral")
    val referral: String
)
