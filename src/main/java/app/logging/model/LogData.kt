/*
 * Pairs a request payload with a type string; LogPayload.toMap nests both under "payload".
 */
package app.logging.model

data class LogData(
    val data: LogNetworkPayload,
    val type: String,
)
