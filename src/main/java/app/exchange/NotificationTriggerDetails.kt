/*
 * Referral code and status strings, nested under a trigger's details key.
 */
package app.exchange

import com.google.gson.annotations.SerializedName

data class NotificationTriggerDetails(
    @SerializedName("referralCode") private val referralCode: String,
    @SerializedName("status") private val status: String
)
