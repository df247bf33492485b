package auth

import com.google.gson.annotations.SerializedName

data class AccountStatusRequest(@SerializedName("phone") val phone: String)
