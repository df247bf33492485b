/*
 * Holds one profile billing address; Gson maps it from the serialized names, and Parcelize lets it
 * pass between components. The main flag is a var, so it can be changed after parsing, and
 * formatAddress flattens the fields into one multi-line string.
 */
package com.telraren.models

import android.os.Parcelable
import com.telraren.db.entity.PhonePrefix
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class ProfileBillingAddress(
    @SerializedName("id")
    val id: Int,
    @SerializedName("main")
    var main : Boolean,
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("lastName")
    val lastName: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("postcode")
    val postcode: String?,
    @SerializedName("address")
    val address: String?,
    @SerializedName("country")
    val country: PhonePrefix?
) : Parcelable {
    /**
     * Joins the name pair on one line, then email, address, city, country name, postcode and phone
     * on their own lines, using empty text for nulls. The result always holds six line breaks:
     * with only firstName "Ana", it is "Ana " followed by six newlines.
     */
    fun formatAddress(): String {
        return StringBuilder("")
            .append(firstName ?: "")
            .append(" ")
            .append(lastName ?: "")
            .append("\n")
            .append(email ?: "")
            .append("\n")
            .append(address ?: "")
            .append("\n")
            .append(city ?: "")
            .append("\n")
            .append(country?.name ?: "")
            .append("\n")
            .append(postcode ?: "")
            .append("\n")
            .append(phone ?: "")
            .toString()
    }
}
