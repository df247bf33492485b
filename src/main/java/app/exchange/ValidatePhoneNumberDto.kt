/*
 * Gson body carrying a phone number and verification code under the JSON names phone and code.
 */
package app.exchange

import com.google.gson.annotations.SerializedName

data class ValidatePhoneNumberDto(
    @SerializedName("phone")
    val phoneNumber: String,
    @SerializedName("code")
    val code: String
){
    /**
     * Builds the data-class style text, e.g. ValidatePhoneNumberDto(phoneNumber=1, code=2).
     */
    override fun toString(): String {
        var complete = ""
        complete += "ValidatePhoneNumberDto"
        complete += "(phoneNumber=$phoneNumber"
        complete += ", code=$code)"
        return complete
    }
}
