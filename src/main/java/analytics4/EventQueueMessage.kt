/*
 * Pairs an event's options with whether the app was in the foreground.
 */
package analytics4

import app.events2.EventOptions

data class EventQueueMessage(
    val event: EventOptions,
    val inForeground: Boolean
)
