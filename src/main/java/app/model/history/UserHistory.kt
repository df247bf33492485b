/*
 * Holds one history entry as read through Gson: a required action and timestamp, plus an optional
 * event, ticket, rating, notification text, target users and acting user.
 */
package app.model.history

import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import com.google.gson.annotations.SerializedName

data class UserHistory(
    @SerializedName(value = "action") val action: String,
    @SerializedName(value = "timestamp") val timestamp: Long,
    @SerializedName("event") val event: Event?,
    @SerializedName("eventPackage") val eventPackage: EventTicket?,
    @SerializedName("rateNumber") val rateNumber: String?,
    @SerializedName("notificationMessage") val notificationMessage: String?,
    @SerializedName("targetUsers") val targetUsers: List<User>?,
    @SerializedName("user") val user: User?
)
