/*
 * Puts a failed batch of events back on the shared transformedEvents queue when its response code
 * is retryable and not acceptable, with a shared counter limiting retries.
 */
package app.events.flush

import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests

class ProcessedEventsRunnable(
    val eventType: Int?,
    val processedEvents: List<Map<String, Any>>,
) : Runnable {

    override fun run() {
        if (eventType !in AppEventsConversionsAPITransformerWebRequests.ACCEPTABLE_HTTP_RESPONSE &&
            eventType in AppEventsConversionsAPITransformerWebRequests.RETRY_EVENTS_HTTP_RESPONSE
        ) {
            val queuedEvents = AppEventsConversionsAPITransformerWebRequests.transformedEvents
            // From a count of 5 on, the whole queue is dropped, not just this batch, and counting
            // restarts at 0.
            if (AppEventsConversionsAPITransformerWebRequests.currentRetryCount >= 5) {
                queuedEvents.clear()
                AppEventsConversionsAPITransformerWebRequests.currentRetryCount = 0
            } else {
                // Index 0 puts the retried batch ahead of any events queued since.
                queuedEvents.addAll(0, processedEvents)
                AppEventsConversionsAPITransformerWebRequests.currentRetryCount++
            }
        }
    }
}
