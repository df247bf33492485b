/*
 * Bundles OS, app version, user id and permission flags with a LogData, and flattens everything
 * into nested string-keyed hash maps.
 */
package app.logging.model

data class LogPayload(
    val osType: String = "Android",
    val osVersion: String, val appVersion: String,
    val userId: String, val permission: Map<String, Boolean>,
    val payload: LogData,
) {
    /**
     * The permission field is emitted under the key "permissions", and payload becomes {data:
     * {headers, method, url, body}, type}.
     */
    fun toMap() = hashMapOf(
        Pair("osType", osType),
        Pair("osVersion", osVersion),
        Pair("appVersion", appVersion),
        Pair("userId", userId),
        Pair("permissions", permission),
        Pair("payload", hashMapOf(Pair("data", hashMapOf(
            Pair("headers", payload.data.headers),
            Pair("method", payload.data.method),
            Pair("url", payload.data.url),
            Pair("body", payload.data.body),
        )), Pair("type", payload.type)
        ))
    )
}
