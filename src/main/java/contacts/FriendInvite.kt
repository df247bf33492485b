package contacts

import com.google.gson.annotations.SerializedName

/**
 * An invite sent to one phone number with the app's dynamic link.
 */
data class FriendInvite(
  @SerializedName("phone") val phone: String,
  @SerializedName("dynamicLink") val dynamicLink: String
)
