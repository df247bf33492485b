package com.telraren.events.details

import android.view.View
import androidx.lifecycle.Observer

/**
 * Action to handle referral initiation behaviour.
 * Shows the loading view and requests the share intent for the referral link.
 */
internal class ShareReferralAction(private val fragment: EventDetailsFragment) : (() -> Unit) {
  /**
   * The loading view shown here is hidden again by ShareReferralResultCallback on both success and
   * failure.
   */
  override fun invoke() {
    fragment.binding
        .loadingView.visibility = View.VISIBLE
    val viewModel = fragment.viewModel
    viewModel.getShareIntent(fragment.requireContext()).observe(
        fragment.viewLifecycleOwner,
        Observer(ShareReferralResultCallback(fragment))
    )
  }
}
