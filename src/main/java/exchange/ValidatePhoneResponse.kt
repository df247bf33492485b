package exchange

import com.google.gson.annotations.SerializedName

data class ValidatePhoneResponse(@SerializedName("valid") private val valid: Boolean) {
    fun isValid(): Boolean = valid
}
