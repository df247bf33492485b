package app.model.history

import com.telraren.events.model.PhotoKey
import com.google.gson.annotations.SerializedName

/**
 * The @SerializedName keys match the property names; keep them in step.
 */
data class User(
    @SerializedName("name") val name: String,
    @SerializedName("phoneNumber") val phoneNumber: String,
    @SerializedName("photoKey") val photoKey: PhotoKey,
    @SerializedName("username") val username: String
)
