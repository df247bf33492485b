package com.telraren.ui.profile.fragments

import io.branch.referral.BranchError
import io.branch.referral.Branch

// Share listener: a link shared on a picked channel is reported through onShared
class ShareCallbackListener(private val onShared: () -> Unit) : Branch.BranchLinkShareListener {
    override fun onShareLinkDialogLaunched() {
    }

    override fun onShareLinkDialogDismissed() {
    }

    override fun onChannelSelected(channelName: String) {
    }

    /**
     * An error passed here is dropped without logging or retry.
     */
    override fun onLinkShareResponse(
        branchUniversalUrl: String?,
        branchUrlShareSummary: String?,
        error: BranchError?
    ) {
        if (error == null) onShared()
    }
}
