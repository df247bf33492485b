/*
 * Runs an API call on Dispatchers.IO and turns any thrown exception into a logged Result.Error:
 * NoConnectivityException is kept as is, anything else is wrapped in an IOException with the given
 * message and cause.
 */
package com.telraren.repositories

import com.telraren.repositories.network.configs.NoConnectivityException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.common.result.Result

open class BaseRepository() {

    @Suppress("TooGenericExceptionCaught")
    suspend fun <T : Any> safeApiCall(call: suspend () -> Result<T>, errorMessage: String): Result<T> {
        return try {
            withContext(Dispatchers.IO) {
                call.invoke()
            }
        } catch (e: Exception) {
            Timber.d(e.toString())
            if (e is NoConnectivityException) Result.Error(e)
            else Result.Error(IOException(errorMessage, e))
        }
    }

    /**
     * Same call with the message first, so the lambda can be passed as a trailing argument.
     */
    suspend fun <T : Any> safeApiCall(message: String, apiCall: suspend () -> Result<T>): Result<T> =
        safeApiCall(apiCall, message)
}
