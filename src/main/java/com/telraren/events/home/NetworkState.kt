/*
 * Wraps a load status with an optional message and error type; success and running are shared
 * instances with no message.
 */
package com.telraren.events.home

/**
 * Encapsulates the state of data fetching
 */
data class NetworkState(
    val status: Status, val msg: String?, val errorType: ErrorType?
) {
    companion object Factory {
        val success = NetworkState(Status.SUCCESS, null, null)
        val running = NetworkState(Status.RUNNING, null, null)

        /**
         * Uses the GENERIC error type.
         */
        fun failed(msg: String?): NetworkState {
            return createFailed(msg, ErrorType.GENERIC)
        }

        fun createFailed(msg: String?, errorType: ErrorType): NetworkState {
            return NetworkState(Status.FAILED, msg, errorType)
        }
    }
}
