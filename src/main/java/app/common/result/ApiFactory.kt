/*
 * Builds Retrofit service proxies for the app's APIs, each backed by a freshly built OkHttp
 * client. createService reads the environment name stored under app_environment, maps it to a
 * TelrarenEnvironment and uses its baseURL, while createAuthApi does the same lookup but uses
 * authUrl. createHttpClient assembles the interceptor chain: token headers and an authenticator
 * only when authenticated, then locale and agent headers, then the connectivity check, with
 * logging and FirebaseLogger as network interceptors. Nothing is cached, so each call yields a new
 * service and a new client.
 */
package app.common.result

import android.content.pm.ApplicationInfo
import android.util.Log
import com.telraren.PassesApplication
import com.telraren.events.repo.network.EventsApi
import com.telraren.firebaseLogger.FirebaseLogger
import com.telraren.init.PreferencesManager
import com.telraren.repositories.network.AuthApi
import com.telraren.repositories.network.ResourcesApi
import com.telraren.repositories.network.UserApi
import com.telraren.repositories.network.configs.TelrarenEnvironment
import com.telraren.repositories.network.configs.TokenAuthenticator
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

object ApiFactory {
    fun createEventsApi(): EventsApi {
        // Events calls use the authenticated client, so they carry the bearer token whenever a
        // user is logged in.
        return createService(EventsApi::class.java, true)
    }

    fun createResourcesApi(): ResourcesApi {
        // Resources calls get no TokenInterceptor and no authenticator, only the shared headers
        // and the connectivity check.
        return createService(ResourcesApi::class.java, false)
    }

    fun createUserApi(): UserApi {
        return createService(UserApi::class.java, true)
    }

    /**
     * The environment preference is read on every call, so a changed app_environment only affects
     * services created afterwards; services already built keep their old base URL.
     */
    fun <T> createService(
            service: Class<T>,
            authenticated: Boolean
    ): T {
        // valueOf throws IllegalArgumentException if the stored name matches no TelrarenEnvironment
        // constant. The when must name every constant, so adding one breaks compilation here.
        // Retrofit picks the first converter that accepts a type, so strings and primitives go
        // through scalars before Gson sees them.
        return Retrofit.Builder()
            .baseUrl(PreferencesManager.ePassesPrefs
                // set default to the same value in [DefaultEnvironment.environment]
                .getString("app_environment", DefaultEnvironment.environment.name).let { environment ->
                    when (TelrarenEnvironment.valueOf(environment ?: DefaultEnvironment.environment.name)) {
                        TelrarenEnvironment.STAGING -> TelrarenEnvironment.STAGING
                        TelrarenEnvironment.PROD -> TelrarenEnvironment.PROD
                        TelrarenEnvironment.LOCAL -> TelrarenEnvironment.LOCAL
                    }
                }.baseURL
            )
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .create()
                )
            )
            .client(createHttpClient(authenticated))
            .build()
                .create(service)
    }

    private fun httpLogLevel(): HttpLoggingInterceptor.Level {
        // FLAG_DEBUGGABLE is set only for debuggable builds, so request and response bodies are
        // logged there while other builds log headers only.
        val debuggable = (PassesApplication.instance.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        return if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.HEADERS
    }

    fun createHttpClient(
            authenticated: Boolean
    ): OkHttpClient {

        val okHttpClientBuilder = OkHttpClient.Builder()

        // A gap of more than ten seconds while reading the response fails the call with a timeout.
        okHttpClientBuilder.readTimeout(10, TimeUnit.SECONDS)
        // Created for every client but attached only when authenticated is true.
        val tokenAuthenticator = TokenAuthenticator()
        val loggingInterceptor = HttpLoggingInterceptor {
            Log.d("API", it)
        }
        loggingInterceptor.level = httpLogLevel()
        // keeps the bearer token out of the log
        loggingInterceptor.redactHeader("Authorization")
        val headerInterceptor = HeaderInterceptor()
        // Mode 0 is the authenticated-route branch of TokenInterceptor, which adds headers only
        // while the user is logged in.
        val tokenInterceptor = TokenInterceptor(0)
        // Application interceptors run in the order added, so on authenticated clients the token
        // headers are attached before HeaderInterceptor adds X-LOCALE and User-Agent.
        okHttpClientBuilder.interceptors().run {
            if (authenticated) {
                add(tokenInterceptor)
                // OkHttp consults the authenticator when a response comes back 401, letting
                // TokenAuthenticator return a request to retry or give up.
                okHttpClientBuilder.authenticator(
                        tokenAuthenticator
                )
            }
            add(headerInterceptor)
        }
        // addInterceptor appends to the same list as interceptors().add, so the connectivity check
        // runs after the header interceptors and before any network I/O.
        okHttpClientBuilder.addInterceptor(
                ConnectivityInterceptor(
                        PassesApplication.instance
                )
        )

        // Network interceptors see the request as actually sent, including headers added by the
        // application interceptors and by OkHttp itself; logging runs before FirebaseLogger.
        okHttpClientBuilder.networkInterceptors().add(loggingInterceptor)
        okHttpClientBuilder.networkInterceptors().add(
                FirebaseLogger()
        )
        return okHttpClientBuilder.build()
    }

    /**
     * Builds its client inline instead of through createHttpClient: it targets authUrl, uses
     * TokenInterceptor mode 1, and has neither HeaderInterceptor nor an authenticator, so a 401
     * here reaches the caller as is.
     */
    fun createAuthApi(): AuthApi {
        val okHttpClientBuilder = OkHttpClient.Builder()
        val timeout = 10L
        okHttpClientBuilder.readTimeout(timeout, TimeUnit.SECONDS)
        val loggingInterceptor = HttpLoggingInterceptor {
            Log.d("API", it)
        }
        loggingInterceptor.level = httpLogLevel()
        // keeps the bearer token out of the log
        loggingInterceptor.redactHeader("Authorization")
        val tokenAuthInterceptor = TokenInterceptor(1)

        return Retrofit.Builder()
            .baseUrl(
                PreferencesManager.ePassesPrefs
                    // set default to the same value in [DefaultEnvironment.environment]
                    .getString("app_environment", DefaultEnvironment.environment.name).let { environment ->
                        when (TelrarenEnvironment.valueOf(environment ?: DefaultEnvironment.environment.name)) {
                            TelrarenEnvironment.STAGING -> TelrarenEnvironment.STAGING
                            TelrarenEnvironment.PROD -> TelrarenEnvironment.PROD
                            TelrarenEnvironment.LOCAL -> TelrarenEnvironment.LOCAL
                        }
                    }.authUrl
            )
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .create()
                )
            )
            .client(
                okHttpClientBuilder
                    .apply {
                        // The token interceptor goes before the connectivity check, matching the
                        // order in createHttpClient.
                        interceptors().add(tokenAuthInterceptor)
                        interceptors().add(
                            ConnectivityInterceptor(
                                PassesApplication.instance
                            )
                        )
                        networkInterceptors().add(loggingInterceptor)
                        networkInterceptors().add(FirebaseLogger())
                    }
                    .build()
            )
            .build()
                .create(
                    AuthApi::class.java
                )
    }
}
