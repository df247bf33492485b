package app.exchange

import com.google.gson.annotations.SerializedName

data class EmailValidationResponse(@SerializedName("valid") private val valid: Boolean) {
    fun isValid(): Boolean = valid
}
