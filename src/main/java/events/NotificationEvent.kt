package events

/** Posted on the EventBus for a push message: its text and, when it has one, its link. */
class NotificationEvent(val confirmationMessage: String, val pushMessageUrl: String?)
