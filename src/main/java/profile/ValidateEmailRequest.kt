package profile

import com.google.gson.annotations.SerializedName

data class ValidateEmailRequest(
    @SerializedName("email") val email: String,
    @SerializedName("code") val code: String
)
