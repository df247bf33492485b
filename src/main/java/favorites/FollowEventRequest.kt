package favorites

import com.google.gson.annotations.SerializedName

/**
 * Follows an event when follow is true, unfollows it otherwise.
 */
data class FollowEventRequest(
  @SerializedName("eventId") val eventId: Long,
  @SerializedName("follow") val follow: Boolean
)
