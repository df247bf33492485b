/*
 * Screen states a view can be in: idle, loading, loaded with an optional untyped payload, or
 * failed with an optional ErrorType category.
 */
package com.telraren.ui.common

sealed class ViewState {
    object Idle : ViewState()
    object Loading : ViewState()
    data class LoadingSuccessful(val data: Any? = null) : ViewState()
    data class LoadingError(val errorType: ErrorType? = null) : ViewState()

    enum class ErrorType {
        SIGN_UP,
        REGISTER_PHONE,
        EXPERIENCES,
        SUBMIT_EXPERIENCE_SELECTION,
        SUBMIT_EXPERIENCE_REVIEW,
        SUBMIT_EXPERIENCE_REVIEW_DAYS,
        NO_INTERNET_CONNECTION
    }
}
