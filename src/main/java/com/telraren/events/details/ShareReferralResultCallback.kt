package com.telraren.events.details

import android.content.Intent
import android.view.View
import com.telraren.extensions.showGenericErrorDialog

/**
 * Callback for results of share referral behaviour.
 * Upon result, we're displaying a chooser dialog.
 */
internal class ShareReferralResultCallback(
    private val fragment: EventDetailsFragment
) : ((Intent?) -> Unit) {

  /**
   * Hides the loading view first, on both paths.
   */
  override fun invoke(result: Intent?) {
    fragment.binding
        .loadingView.visibility = View.GONE
    // A null intent means no share link was produced, so the error dialog is shown instead.
    result?.let { shareIntent ->
      fragment.let {
        it.startActivity(Intent.createChooser(shareIntent, "Share..."))
        it.viewModel.analyticsLogger.trackShare()
      }
    } ?: let {
      fragment.showGenericErrorDialog(null)
    }
  }
}
