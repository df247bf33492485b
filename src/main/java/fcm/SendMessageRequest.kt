package fcm

import com.google.gson.annotations.SerializedName

/**
 * FCM v1 send body: {"message": {...}}. MessageRequest is the same body under the name the sender
 * uses.
 */
data class SendMessageRequest(@SerializedName("message") val message: Message)

typealias MessageRequest = SendMessageRequest

data class Message(
    @SerializedName("notification") val notification: Notification,
    @SerializedName("token") val token: String,
    @SerializedName("data") val data: DataPayload,
    @SerializedName("android") val android: MessageOptions
)

data class Notification(
    @SerializedName("title") val title: String,
    @SerializedName("body") val body: String
)

data class DataPayload(@SerializedName("payload") val payload: String)

data class MessageOptions(@SerializedName("priority") val priority: PriorityWrapper)

data class PriorityWrapper(@SerializedName("priority") val priority: Priority)

data class Priority(@SerializedName("level") val level: Int)
