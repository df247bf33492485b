package events

/** Posted on the EventBus when the session ends; MainActivity logs out and returns to Home. */
class LogoutEvent
