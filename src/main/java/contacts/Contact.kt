package contacts

import com.google.gson.annotations.SerializedName

/**
 * A phone-book or SIM contact; phone is in E.164 form without spaces.
 */
data class Contact(
  @SerializedName("name") val name: String?,
  @SerializedName("phone") val phone: String,
  @SerializedName("photoId") val photoId: String?
)
