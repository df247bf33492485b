/*
 * Wraps one phone number, serialized under the JSON key phone.
 */
package app.exchange

import com.google.gson.annotations.SerializedName

data class PhoneNumberDto(@SerializedName("phone") private val phoneNumber: String)
