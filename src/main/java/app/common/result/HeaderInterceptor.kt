/*
 * Adds X-LOCALE and User-Agent headers to each request that passes through it.
 */
package app.common.result

import android.content.res.Configuration
import android.os.Build
import com.telraren.PassesApplication
import com.telraren.init.PreferencesManager
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        val context = PassesApplication.instance
        val config = Configuration(context.resources.configuration)
        // On API 24 and up the first configured locale is used, older versions fall back to the
        // JVM default; a device set to French yields fr.
        val localeCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.locales[0].language
        } else Locale.getDefault().language

        val localePref = PreferencesManager.ePassesPrefs
                // defaults to the same language that the lines directly above returns
                .getString("selected_language", localeCode)

        // addHeader appends, so a request already carrying X-LOCALE would send both values.
        requestBuilder.addHeader("X-LOCALE", localePref ?: localeCode)
        requestBuilder.addHeader("User-Agent","Android:1.3.5 buildCode:87, OS:${Build.VERSION.RELEASE}")
        return chain.proceed(requestBuilder.build())
    }
}
