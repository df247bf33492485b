package auth

import com.google.gson.annotations.SerializedName

data class LogoutRequest(
    @SerializedName("refreshToken") val refreshToken: String,
    @SerializedName("accessToken") val accessToken: String
)
