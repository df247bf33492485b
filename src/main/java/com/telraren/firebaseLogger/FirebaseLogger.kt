/*
 * An OkHttp interceptor that records each HTTP exchange as Firestore documents under
 * logs/android/<android id>. It writes one "request" document before the call proceeds, and one
 * "response" document afterwards, or when the call throws. level decides whether headers and
 * bodies are captured. headerAt masks headers listed in headersToRedact, and bodies are kept only
 * when bodyEncoded allows reading them and isPlainText judges them to be text. Firestore writes
 * happen only when both the android id and the signed-in user's uid are non-empty. The response is
 * returned with its body still unread, and network exceptions are rethrown.
 */
package com.telraren.firebaseLogger

import app.util.DeviceInfo
import app.logging.model.LogData
import app.logging.model.LogNetworkPayload
import app.logging.model.LogPayload
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import okio.Buffer
import okio.GzipSource
import java.io.EOFException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets.UTF_8
import timber.log.Timber

class FirebaseLogger : Interceptor {
    /**
     * Supplies the OS and app versions placed in every log payload.
     */
    val config = DeviceInfo()

    /**
     * Volatile so a change made on another thread is seen by later requests; names are compared
     * ignoring case in headerAt.
     */
    @Volatile
    var headersToRedact: Set<String> = setOf("Authorization", "Proxy-Authorization", "Cookie", "Set-Cookie")

    @Volatile
    var level = Level.BODY

    enum class Level {
        /** No logs. */
        NONE,

        /**
         * Logs request and response lines and their respective headers.
         */
        HEADERS,

        /**
         * Logs request and response lines and their respective headers and bodies (if present).
         */
        BODY
    }

    /**
     * Captures the request, logs it, proceeds, then captures and logs the response, reusing one
     * header map for both phases.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // With nobody signed in, userId is empty, so every Firestore write below is skipped but
        // the request still proceeds.
        val firebaseAuth = FirebaseAuth.getInstance(Firebase.app)
        val user: FirebaseUser? = firebaseAuth.currentUser
        val userId = user?.uid ?: ""

        // Reads the volatile level once so one exchange is handled at one consistent level even if
        // the field changes mid-call.
        val level = this.level
        val request = chain.request()
        if (level == Level.NONE) {
            return chain.proceed(request)
        }

        val logBody = level == Level.BODY
        val logHeaders = logBody || level == Level.HEADERS

        val requestBody = request.body

        val method = request.method
        val url = request.url
        val printableUrl = url.toString()

        // Keyed by header name, so repeated headers such as several Set-Cookie lines keep only the
        // last value.
        val requestHeaders = mutableMapOf<String, String>()

        var requestString: String? = null

        if (logHeaders) {
            val headers = request.headers
            for (i in 0 until headers.size) {
                val headerPair = headerAt(headers, i)
                requestHeaders[headerPair.first] = headerPair.second
            }

            if (logBody && requestBody != null) {
                // Content-encoded, duplex or one-shot bodies are not read here; a one-shot body
                // may be written only once, so copying it would leave nothing for the real send.
                if (bodyEncoded(request.headers) || requestBody.isDuplex() || requestBody.isOneShot()) {
                    requestString = ""
                } else {
                    val buffer = Buffer()
                    requestBody.writeTo(buffer)

                    val contentType = requestBody.contentType()
                    // Uses the charset from Content-Type, falling back to UTF-8 when it is absent
                    // or names none.
                    val charset: Charset =
                        contentType?.charset(UTF_8) ?: UTF_8

                    // Bodies that do not look like text are logged as an empty string.
                    if (isPlainText(buffer)) {
                        requestString = buffer.readString(charset)
                    } else {
                        requestString = ""
                    }
                }
            } else {
                requestString = ""
            }
        } else {
            requestString = ""
        }

        // Every branch above assigns requestString, so the non-null assertion holds.
        var logNetworkPayload = LogNetworkPayload(
            headers = requestHeaders,
            method = method,
            url = printableUrl,
            body = requestString!!
        )

        val sdkInt = config.sdkVersion
        val deviceVersion: String = config.appVersion

        // Both identifiers are required; if either is empty, this exchange is never logged to
        // Firestore.
        if (DeviceInfo.androidId().isNotEmpty() && userId.isNotEmpty()) {
            try {
                // Each add creates a new auto-ID document in the device's subcollection. The
                // returned Task is not awaited, so only exceptions thrown synchronously reach the
                // catch.
                val collectionRef = Firebase.firestore(Firebase.app).collection("logs").document("android")
                val logRef = collectionRef.collection(DeviceInfo.androidId())
                val logData = LogData(logNetworkPayload, "request")
                val logPayload = LogPayload(
                    osVersion = sdkInt, appVersion = deviceVersion, userId = userId, permission = mapOf(
                        "location" to DeviceInfo.hasLocationPermission(),
                        "contacts" to DeviceInfo.hasContactsPermission(),
                        "push" to DeviceInfo.notificationsEnabled()
                    ), payload = logData
                )
                logRef
                    .add(logPayload.toMap())
            } catch (e: FirebaseFirestoreException) {
                Timber.w("FirebaseLogger", "firestore exception", e)
            }
        }
        val response: Response

        // If the call throws, the exception text is logged as the response body and the same
        // exception is rethrown to the caller.
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            val logNetworkPayload = LogNetworkPayload(
                headers = requestHeaders,
                method = method,
                url = printableUrl,
                body = e.toString()
            )
            if (DeviceInfo.androidId().isNotEmpty() && userId.isNotEmpty()) {
                try {
                    val collectionRef = Firebase.firestore(Firebase.app).collection("logs").document("android")
                    val logRef = collectionRef.collection(DeviceInfo.androidId())
                    val logData = LogData(logNetworkPayload, "response")
                    val logPayload = LogPayload(
                        osVersion = sdkInt, appVersion = deviceVersion, userId = userId, permission = mapOf(
                            "location" to DeviceInfo.hasLocationPermission(),
                            "contacts" to DeviceInfo.hasContactsPermission(),
                            "push" to DeviceInfo.notificationsEnabled()
                        ), payload = logData
                    )
                    logRef
                        .add(logPayload.toMap())
                } catch (e: FirebaseFirestoreException) {
                    Timber.w("FirebaseLogger", "firestore exception", e)
                }
            }

            throw e
        }

        // Reuse the same map for the response headers.
        requestHeaders.clear()

        val responseBody = response.body!!
        // An unknown length is -1, so only a length of exactly 0 is treated as empty further down.
        val contentLength = responseBody.contentLength()

        var responseString: String? = null
        if (logHeaders) {
            val responseHeaders = response.headers
            for (i in 0 until responseHeaders.size) {
                val headerPair = headerAt(responseHeaders, i)
                requestHeaders[headerPair.first] = headerPair.second
            }

            // Responses such as HEAD replies or 204 and 304 statuses promise no body and are
            // logged with an empty body.
            if (!logBody || !response.promisesBody()) {
                responseString = ""
            } else if (bodyEncoded(response.headers)) {
                responseString = ""
            } else {
                val source = responseBody.source()
                // Requesting Long.MAX_VALUE loads the whole body into the source's buffer without
                // consuming it, so the caller still reads the full body later.
                source.request(Long.MAX_VALUE) // Buffer the entire body.
                var buffer = source.buffer

                // A gzip body is inflated from a clone into a fresh buffer, leaving the compressed
                // bytes in the source for the caller.
                if ("gzip".equals(responseHeaders["Content-Encoding"], ignoreCase = true)) {
                    GzipSource(buffer.clone()).use { gzippedResponseBody ->
                        buffer = Buffer()
                        buffer.writeAll(gzippedResponseBody)
                    }
                }

                val contentType = responseBody.contentType()
                val charset: Charset =
                    contentType?.charset(UTF_8) ?: UTF_8

                // For binary content, a byte-count placeholder is logged and the method returns
                // early, so the exchange still gets exactly one response document.
                if (!isPlainText(buffer)) {

                    responseString = "Binary ${buffer.size}-byte body omitted)"
                    val logNetworkPayload = LogNetworkPayload(
                        headers = requestHeaders,
                        method = method,
                        url = printableUrl,
                        body = responseString
                    )
                    if (DeviceInfo.androidId().isNotEmpty() && userId.isNotEmpty()) {
                        try {
                            val collectionRef =
                                Firebase.firestore(Firebase.app).collection("logs").document("android")
                            val logRef =
                                collectionRef.collection(DeviceInfo.androidId())
                            val logData = LogData(logNetworkPayload, "response")
                            val logPayload = LogPayload(
                                osVersion = sdkInt, appVersion = deviceVersion, userId = userId, permission = mapOf(
                                    "location" to DeviceInfo.hasLocationPermission(),
                                    "contacts" to DeviceInfo.hasContactsPermission(),
                                    "push" to DeviceInfo.notificationsEnabled()
                                ), payload = logData
                            )
                            logRef
                                .add(logPayload.toMap())
                        } catch (e: FirebaseFirestoreException) {
                            Timber.w("FirebaseLogger", "firestore exception", e)
                        }
                    }
                    return response
                }

                // A clone is read so the buffered body is not consumed.
                if (contentLength != 0L) {
                    responseString = buffer.clone().readString(charset)
                } else {
                    responseString = ""
                }


            }
        } else {
            responseString = ""
        }
        logNetworkPayload = LogNetworkPayload(
            headers = requestHeaders,
            method = method,
            url = printableUrl,
            body = responseString
        )
        // Writes the response document with the response headers, which now fill the reused map.
        if (DeviceInfo.androidId().isNotEmpty() && userId.isNotEmpty()) {
            try {
                val collectionRef = Firebase.firestore(Firebase.app).collection("logs").document("android")
                val logRef = collectionRef.collection(DeviceInfo.androidId())
                val logData = LogData(logNetworkPayload, "response")
                val logPayload = LogPayload(
                    osVersion = sdkInt, appVersion = deviceVersion, userId = userId, permission = mapOf(
                        "location" to DeviceInfo.hasLocationPermission(),
                        "contacts" to DeviceInfo.hasContactsPermission(),
                        "push" to DeviceInfo.notificationsEnabled()
                    ), payload = logData
                )
                logRef
                    .add(logPayload.toMap())
            } catch (e: FirebaseFirestoreException) {
                Timber.w("FirebaseLogger", "firestore exception", e)
            }
        }
        return response
    }


    /**
     * True only when Content-Encoding is present and is neither identity nor gzip: "br" gives
     * true, while "gzip", "identity" or no header gives false.
     */
    fun bodyEncoded(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"] ?: return false
        return !contentEncoding.equals(
            "identity",
            ignoreCase = true
        ) && !contentEncoding.equals("gzip", ignoreCase = true)
    }

    /**
     * Returns the header name with its value replaced by a mask when the name is in
     * headersToRedact, ignoring case, so "cookie" is masked too.
     */
    fun headerAt(headers: Headers, index: Int): Pair<String, String> {
        val name = headers.name(index)
        val value = if (headersToRedact.any { it.equals(name, ignoreCase = true) }) "██" else headers.value(index)
        return Pair(headers.name(index), value)
    }

    companion object {
        /**
         * Returns true if the body in question probably contains human readable text. Uses a small sample
         * of code points to detect unicode control characters commonly used in binary file signatures.
         */
        fun isPlainText(buffer: Buffer): Boolean {
            // Samples at most the first 64 bytes and up to 16 code points. A control character
            // other than whitespace marks the body as binary, so a leading NUL gives false while
            // text ending in "\n" gives true. An empty buffer gives true.
            try {
                val prefix = Buffer()
                val byteCount = if (buffer.size < 64) buffer.size else 64
                buffer.copyTo(prefix, 0, byteCount)
                for (i in 0..15) {
                    if (prefix.exhausted()) {
                        break
                    }
                    val codePoint = prefix.readUtf8CodePoint()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                }
                return true
            } catch (e: EOFException) {
                return false // Truncated UTF-8 sequence.
            }
        }
    }
}
