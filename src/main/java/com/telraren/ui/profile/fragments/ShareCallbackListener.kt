package com.telraren.ui.profile.fragments

import f9.q_2
import io.branch.referral.Branch

// Share listener that ignores every share event
class ShareCallbackListener : Branch.c_2 {
    override fun a() {
    }

    override fun b() {
    }

    override fun c(channelName: String) {
    }

    /**
     * An error passed here is dropped without logging or retry.
     */
    override fun e(
        branchUniversalUrl: String?,
        branchUrlShareSummary: String?,
        error: q_2?
    ) {
    }
}
