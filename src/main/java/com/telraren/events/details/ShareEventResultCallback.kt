package com.telraren.events.details

import android.content.Intent
import android.view.View
import com.telraren.extensions.showGenericErrorDialog

/**
 * Callback that listens to result of event share request.
 *
 * As intent is returned, user is prompted to select an app to share the event.
 */
internal class ShareEventResultCallback(
    private val fragment: EventDetailsFragment
) : ((Intent?) -> Unit) {

  /**
   * Hides the loading view first, on both paths.
   */
  override fun invoke(result: Intent?) {
    fragment.binding
        .loadingView.visibility = View.GONE
    // Share is tracked before the chooser opens. A null intent shows the error dialog instead.
    result?.let {
      fragment.let {
        it.viewModel.analyticsLogger.trackShare()
        it.startActivity(Intent.createChooser(result, "Share event..."))
      }
    } ?: let {
      fragment.showGenericErrorDialog(null)
    }
  }
}
