package com.telraren.ui.profile.fragments

import androidx.core.view.isVisible
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import com.telraren.ui.common.ViewState

/**
 * The email is kept only so the no-internet retry can resend to the same address.
 */
class EmailConfirmationStateAction(
    private val fragment: ProfileEditFragment,
    private val email: String
) : (ViewState) -> Unit {

    /**
     * Updates the UI based on the provided [ViewState].
     *
     * ### Behavior:
     * - If the state is [ViewState.LoadingSuccessful], hides the footer animation, the loader
     *   and the name container and displays the password container.
     * - If the state is [ViewState.LoadingError], hides the footer animation and the loader.
     *   With the error type [ViewState.ErrorType.NO_INTERNET_CONNECTION] it shows a no internet
     *   connection dialog with a callback to resend the confirmation email, otherwise a generic
     *   error dialog.
     * - If the state is [ViewState.Idle], shows the footer animation and the loader.
     *
     * @param state The current view state of the email confirmation process.
     */
    override fun invoke(state: ViewState) {
        when (state) {
            is ViewState.LoadingSuccessful -> {
                // Swaps the name container for the password container. Nothing in this class shows
                // the name container again.
                fragment.binding.apply {
                    footerAnimation.isVisible = false
                    loader.isVisible = false
                    nameContainer.isVisible = false
                    passwordContainer.isVisible = true
                }
            }
            is ViewState.LoadingError -> {
                // The footer and loader are hidden before any dialog opens, so they never stay
                // visible behind it.
                fragment.binding.apply {
                    footerAnimation.isVisible = false
                    loader.isVisible = false
                }

                // Only the no-internet case offers a retry. Every other error type gets a generic
                // dialog with no callback.
                when (state.errorType) {
                    ViewState.ErrorType.NO_INTERNET_CONNECTION -> {
                        fragment.showNoInternetConnection(ResendConfirmationMailAction(fragment, email))
                    }
                    else -> fragment.showGenericErrorDialog(null)
                }
            }
            else -> {
                // States other than success, error and Idle leave all views unchanged.
                if (state == ViewState.Idle) {
                    fragment.binding.apply {
                        footerAnimation.isVisible = true
                        loader.isVisible = true
                    }
                }
            }
        }
    }
}
