/*
 * Fails a request early with NoConnectivityException when the app may read network state and the
 * active network lacks internet capability; otherwise the request passes on unchanged.
 */
package app.common.result

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.telraren.PassesApplication
import com.telraren.repositories.network.configs.NoConnectivityException
import okhttp3.Interceptor
import okhttp3.Request

class ConnectivityInterceptor(application: PassesApplication) : Interceptor {
    private val context: Context = application

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {

        fun doesHaveInternet(): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Null capabilities, as when there is no active network, count as no internet.
            val networkCapabilities: NetworkCapabilities? = cm!!.getNetworkCapabilities(cm!!.getActiveNetwork())
            return networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }

        fun isHasInternet(): Boolean {
            var hasInternetPermission = true
            // without the network state permission the check is skipped and the request goes ahead
            if (context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED && !doesHaveInternet()) {
                hasInternetPermission = false
            }
            return hasInternetPermission
        }
        // The check runs on each request, so a network that drops between calls fails the next
        // call before anything is sent.
        if (!isHasInternet()) {
            throw NoConnectivityException()
        }

        // The rebuilt request keeps the original URL, headers and body.
        var originalRequest = chain.request()
        val builder: Request.Builder = originalRequest.newBuilder()
        originalRequest = builder.build()
        return chain.proceed(originalRequest)
    }
}
