package profile

import com.google.gson.annotations.SerializedName
import com.telraren.events.model.PhotoKey

/**
 * PUT users/profile body; fields left null are not sent.
 */
data class ProfileUpdate(
    @SerializedName("email") val email: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("photoKey") val photoKey: PhotoKey? = null,
    @SerializedName("birthdate") val birthdate: String? = null
)
