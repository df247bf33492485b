package app.result

/**
 * Why a bag or roadmap call failed: NetworkErrorReason for any generic failure, ErrorKind for a
 * missing connection.
 */
enum class BagErrorType {
    NetworkErrorReason,
    ErrorKind;

    companion object {
        /** The same two kinds under the names some handlers use. */
        val UNKNOWN = NetworkErrorReason
        val NO_INTERNET = ErrorKind
    }
}
