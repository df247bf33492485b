/*
 * Gson-mapped push registration data: a list of user tokens plus one access token and its expiry
 * timestamp.
 */
package app.exchange

import com.google.gson.annotations.SerializedName

data class PushNotificationsInfo(
    @SerializedName("firebaseUserToken") val firebaseUserToken: List<String>,
    @SerializedName("firebaseAccessToken") val firebaseAccessToken: String,
    @SerializedName("firebaseAccessTokenExpiryTimestamp") val firebaseAccessTokenExpiryTimestamp: Long
)
