/*
 * Holds a request's method, URL, body and headers, with one string value per header name.
 */
package app.logging.model

data class LogNetworkPayload(
    val headers: Map<String, String>,
    val method: String,
    val url: String,
    val body: String,
)
