package app.result

/**
 * Nothing as the type argument lets Error fit any Resource.
 */
sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()
    /**
     * Every field is optional; errorType defaults to NetworkErrorReason.
     */
    data class Error(
        val error: Any? = null,
        val errorType: BagErrorType = BagErrorType.NetworkErrorReason,
        val message: String? = null,
        val exception: Throwable? = null
    ) : Resource<Nothing>()

    data class Loading<out T>(
        val data: T? = null,
    ) : Resource<T>()
}
