package events

/** Posted on the EventBus to open [url] as a deep link in MainActivity. */
class DeepLinkEvent(val url: String)
