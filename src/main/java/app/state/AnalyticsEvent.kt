package app.state

/**
 * Represents an analytics event.
 */
internal data class AnalyticsEvent(
    val eventType: String,
    val eventProperties: Map<String, Any?>?,
    val userProperties: Map<String, Any?>?
)
