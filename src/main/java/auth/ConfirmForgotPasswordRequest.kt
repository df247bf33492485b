package auth

import com.google.gson.annotations.SerializedName

data class ConfirmForgotPasswordRequest(
    @SerializedName("phone") val phone: String,
    @SerializedName("code") val code: String,
    @SerializedName("password") val password: String
)
