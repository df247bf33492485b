/*
 * Mirrors the clear-bag request on the bag screen. Loading shows the loading animation. Error
 * hides it and shows a dialog. Success hides it and switches to the empty state.
 */
package com.telraren.bag

import android.view.View
import app.result.BagErrorType
import app.result.Resource
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection

internal class ClearBagResultHandler(
    private val fragment: MyBagFragment
) : (Resource<*>) -> Unit {
    override fun invoke(result: Resource<*>) {
        when (result) {
            is Resource.Error -> {
                // The animation is hidden before either dialog appears, so a failure does not
                // leave the spinner running.
                fragment.binding.loadingAnimation.visibility = View.GONE

                when (result.errorType) {
                    BagErrorType.NetworkErrorReason ->
                        fragment.showGenericErrorDialog()

                    // The no-connection dialog's retry sends the whole clear request again through
                    // ClearBagRetry.
                    BagErrorType.ErrorKind ->
                        fragment.showNoInternetConnection(ClearBagRetry(fragment))
                }
            }
            is Resource.Loading ->
                fragment.binding.loadingAnimation.visibility = View.VISIBLE

            is Resource.Success -> {
                fragment.binding.loadingAnimation.visibility = View.GONE
                // The empty state is shown only after the server confirms the clear.
                fragment.showEmptyState()
            }
        }
    }
}
