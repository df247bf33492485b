/*
 * Pairs a notification key with optional referral details; Gson omits null details by default.
 */
package app.exchange

import com.google.gson.annotations.SerializedName

data class NotificationTrigger(
    @SerializedName("notificationKey") private val notificationKey: String,
    @SerializedName("details") private val details: NotificationTriggerDetails?
)
