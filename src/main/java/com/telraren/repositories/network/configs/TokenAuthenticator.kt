/*
 * Answers OkHttp's authentication challenges by building a retry request. When the user is logged
 * in and the response is 401 or 403, it refreshes the tokens synchronously under a class-wide
 * lock. It then saves both new tokens to secure prefs and resends the original request with the
 * new Bearer token. A missing refresh token posts a LogoutEvent, and returning null tells OkHttp
 * not to retry.
 */
package com.telraren.repositories.network.configs

import com.telraren.datasource.SecurePrefsDataSource
import app.common.result.ApiFactory
import events.LogoutEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import auth.RefreshTokenRequest
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.net.HttpURLConnection
import timber.log.Timber
import org.greenrobot.eventbus.EventBus

class TokenAuthenticator : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        if(!SecurePrefsDataSource.SecurePrefsAccessors.isLoggedIn) {
            return null // Null indicates no attempt to authenticate.
        }
        // For any code other than 401 or 403, this stored token is reused unchanged for the retry.
        var newAccessToken = SecurePrefsDataSource.SecurePrefsAccessors.accessKey
        if (response.code == HttpURLConnection.HTTP_FORBIDDEN /*HTTP 403*/
            || response.code == HttpURLConnection.HTTP_UNAUTHORIZED /*HTTP 401*/) {
            //유효하지 않으므로 일단 refresh token job으로 access token을 받아옴.
            newAccessToken = ""
            // Only one refresh runs at a time, across the authenticators of every client (each call
            // builds its own): a second reads the refresh token the first stored, not the one spent.
            synchronized(TokenAuthenticator::class.java) {
                val refreshToken = SecurePrefsDataSource.SecurePrefsAccessors.refreshKey
                if (refreshToken.isNotEmpty()) {
                    // runBlocking holds the calling OkHttp thread until the refresh finishes,
                    // because authenticate must return its request synchronously.
                    runBlocking(Dispatchers.IO) {
                        try {
                            val refreshResponse = ApiFactory.createAuthApi().refreshTokenAsync(RefreshTokenRequest(refreshToken)).await()
                            val result = refreshResponse.body()
                            if (refreshResponse.isSuccessful && result != null) {
                                newAccessToken = result.accessToken
                                SecurePrefsDataSource.SecurePrefsAccessors.accessKey = result.accessToken
                                SecurePrefsDataSource.SecurePrefsAccessors.refreshKey = result.refreshToken
                            } else {
                                // Only a 401 from the refresh call ends the session. Other error
                                // codes fall through with an empty token, so no retry is made.
                                if(refreshResponse.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                    EventBus.getDefault().post(LogoutEvent())
                                }
                            }
                        } catch (e: Exception) {
                            // Network or parsing failures are only logged, and they also leave
                            // newAccessToken empty.
                            Timber.w("TokenAuthenticator -> refreshTokenAsync() $e")
                        }
                    }
                }
                else {
                    EventBus.getDefault().post(LogoutEvent())
                }
            }
        }

        // For example, a 401 followed by a successful refresh retries the same request with
        // "Bearer <new token>". If the refresh fails, the method ends up returning null.
        if(newAccessToken.isNotEmpty()) {
            // 첫 번째 요청(accessKey만 보낸 요청) 재시작
            return response.request.newBuilder().apply {
                header("Authorization", "Bearer $newAccessToken")
                header("Content-Type", "application/json")
            }.build()
        }

        return null
    }
}
