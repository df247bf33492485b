package app.result

/**
 * Nothing as the other type parameter lets Success and Error fit any Resource.
 */
sealed class Resource<out T, out E> {
    data class Success<out T>(val data: T) : Resource<T, Nothing>()
    /**
     * Every field is optional; errorType defaults to NetworkErrorReason.
     */
    data class Error<out E>(
        val error: E? = null,
        val errorType: BagErrorType = BagErrorType.NetworkErrorReason,
        val message: String? = null,
        val exception: Throwable? = null
    ) : Resource<Nothing, E>()

    data class Loading<out T>(
        val data: T? = null,
    ) : Resource<T, Nothing>()
}
