package com.telraren.ui.onboarding.repository

/**
 * Failure kinds mapped from the HTTP status of an account call (401, 403, 404, anything else).
 */
sealed class TelrarenError : Exception() {
    object UnauthorizedException : TelrarenError()
    object ForbiddenException : TelrarenError()
    object NotFoundException : TelrarenError()
    object UnknownException : TelrarenError()
}
