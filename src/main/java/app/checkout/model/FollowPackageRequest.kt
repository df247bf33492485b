package app.checkout.model

import com.google.gson.annotations.SerializedName

/**
 * Follows or unfollows one package of an event.
 */
data class FollowPackageRequest(
  @SerializedName("eventId") val eventId: Long,
  @SerializedName("packageId") val packageId: Long,
  @SerializedName("follow") val follow: Boolean
)
