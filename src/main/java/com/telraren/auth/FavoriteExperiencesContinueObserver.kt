package com.telraren.auth

import android.view.View
import com.telraren.R
import com.telraren.extensions.showGenericError
import com.telraren.ui.common.ViewState

/**
 * Follows the sending of the picked experiences: success continues, the selection error shows a
 * message, Idle shows the loading overlay.
 */
class FavoriteExperiencesContinueObserver(
    private val fragment: FragmentFavoriteExperiencesBase
) : (ViewState) -> Unit {
    override fun invoke(state: ViewState) {
        when (state) {
            is ViewState.LoadingSuccessful -> fragment.onContinue()
            ViewState.LoadingError(ViewState.ErrorType.SUBMIT_EXPERIENCE_SELECTION) -> {
                fragment.binding.loadingView.visibility = View.GONE
                fragment.showGenericError(R.string.unable_set_experiences, null)
            }
            ViewState.Idle -> fragment.binding.loadingView.visibility = View.VISIBLE
            else -> {}
        }
    }
}
