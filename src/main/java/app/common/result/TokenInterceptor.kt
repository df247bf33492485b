/*
 * Adds signing and authorization headers to outgoing requests in one of two modes chosen by the
 * constructor argument. Mode 0 signs the request and attaches the stored bearer token only while a
 * user is logged in; any other mode always signs the request and swaps an Authorization header
 * equal to placeholder for the stored token.
 */
package app.common.result

import android.os.Build
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.utils.RequestSigner
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

class TokenInterceptor(
        private val mode: Int
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var originalRequest = chain.request()

        when (mode) {
            0 -> { // these are authenticated routes

                if (SecurePrefsDataSource.isLoggedIn()) {
                    val builder: Request.Builder = originalRequest.newBuilder()
                    builder.addHeader("Content-Type", "application/json")
                    // The signature is built from the current time in milliseconds, so each
                    // request gets a fresh value.
                    builder.addHeader("X-CLIENTID", RequestSigner.buildSignature(System.currentTimeMillis()))
                    try {
                        val accessKey: String = SecurePrefsDataSource.getAccessKey()
                        Timber.i("trying to retrieve tokens")
                        builder.addHeader("Authorization", "Bearer $accessKey")

                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                    // Built after the catch, so if reading the access key fails the request still
                    // goes out signed but without Authorization.
                    originalRequest = builder.build()
                }
                return chain.proceed(originalRequest)
            }
            else -> {
                val builder: Request.Builder = originalRequest.newBuilder()
                builder.addHeader("Content-Type", "application/json")
                builder.addHeader("X-CLIENTID", RequestSigner.buildSignature(System.currentTimeMillis()))
                builder.addHeader("User-Agent","Android:1.3.5 buildCode:87, OS:${Build.VERSION.RELEASE}")

                // grab access token
                if (originalRequest.headers["Authorization"] == "placeholder") {
                    val accessKey: String = SecurePrefsDataSource.getAccessKey()
                    Timber.i("trying to retrieve tokens")
                    builder.removeHeader("Authorization")
                    builder.addHeader("Authorization", "Bearer $accessKey")
                }
                return chain.proceed(builder.build())
            }


        }
    }


}
