/*
 * Either a Success carrying non-null data, or an Error carrying an exception.
 */
package app.common.result

sealed class Result<out T : Any> {
    data class Success<out T : Any>(val data: T): Result<T>()
    data class Error(val exception: Exception): Result<Nothing>()
}
