/*
 * Sends one push message per device token through the FCM API, building a fresh Retrofit client on
 * every call. The base URL comes from the stored environment name. The OkHttp client gets header,
 * logging, connectivity and FirebaseLogger interceptors. The loop then posts the same title, body,
 * data and priority to each token in turn, and success is returned whenever the loop completes.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ConnectivityInterceptor
import app.common.result.DefaultEnvironment
import com.telraren.init.PreferencesManager
import com.telraren.repositories.network.configs.TelrarenEnvironment
import app.common.result.HeaderInterceptor
import app.common.result.Result
import com.telraren.PassesApplication
import com.telraren.firebaseLogger.FirebaseLogger
import com.telraren.repositories.network.FCMApi
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import fcm.Message
import fcm.MessageOptions
import fcm.MessageRequest
import fcm.DataPayload
import fcm.Notification
import fcm.Priority
import fcm.PriorityWrapper
import timber.log.Timber
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

suspend fun sendPushNotificationMessage(
    priorityLevel: Int,
    apiKey: String,
    to: String,
    title: String,
    body: String,
    dataString: String,
    recipients: List<String>
): Result<Boolean> {
    // The stored "app_environment" name, or the default environment's name when none is stored,
    // must match a TelrarenEnvironment constant, because valueOf throws on any other string.
    val builder = Retrofit.Builder()
        .baseUrl(TelrarenEnvironment.valueOf(PreferencesManager.ePassesPrefs.getString("app_environment", null) ?: DefaultEnvironment.environment.name).fcmUrl)
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(
            retrofit2.converter.gson.GsonConverterFactory.create(
                GsonBuilder().create()
            )
        )
    val httpClient = OkHttpClient.Builder()
    val requestLogger = HttpLoggingInterceptor.Logger { message -> Timber.d(message) }
    val requestInterceptor = HttpLoggingInterceptor(requestLogger)
    val responseLogger = HttpLoggingInterceptor.Logger { message -> Timber.d(message) }
    val responseInterceptor = HttpLoggingInterceptor(responseLogger)
    requestInterceptor.level = HttpLoggingInterceptor.Level.BODY
    requestInterceptor.redactHeader("Authorization")
    responseInterceptor.level = HttpLoggingInterceptor.Level.BODY
    responseInterceptor.redactHeader("Authorization")
    val headersInterceptor = HeaderInterceptor()
    // Application interceptors run in the order added: headers, then response logging, then the
    // connectivity check. The request logger and FirebaseLogger are network interceptors, so they
    // see the request after the application interceptors have run.
    httpClient.interceptors().add(headersInterceptor)
    val loggingInterceptor = responseInterceptor
    httpClient.interceptors().add(loggingInterceptor)
    val app = PassesApplication.instance
    httpClient.interceptors().add(ConnectivityInterceptor(app))
    val interceptor = requestInterceptor
    httpClient.networkInterceptors().add(interceptor)
    val firebaseLogger = FirebaseLogger()
    httpClient.networkInterceptors().add(firebaseLogger)
    val client = httpClient.build()
    val retrofit = builder
        .client(client)
        .build()
    val service: FCMApi = retrofit.create(FCMApi::class.java)
    // Each token gets its own request, sent one after another. An empty list sends nothing, and
    // any exception thrown by await stops the remaining tokens.
    for (deviceToken in recipients) {
        val apiKeyHeader = "Bearer $apiKey"
        val notification = Notification(title, body)
        val data = DataPayload(dataString)
        val priority = PriorityWrapper(Priority(priorityLevel))
        val options = MessageOptions(priority)
        val message = Message(notification, deviceToken, data, options)
        val messageBody = MessageRequest(message)
        val call = service.sendMessageAsync(apiKeyHeader, to, messageBody)
        // The response is discarded, so a rejected message does not change the returned value.
        call.await()
    }
    return Result.Success(true)
}
