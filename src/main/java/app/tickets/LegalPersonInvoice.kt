/*
 * Gson model for a company's invoice details on an order, carrying company identifiers, bank
 * account and administrator name, plus a fixed type field.
 */
package app.tickets

import com.google.gson.annotations.SerializedName

data class LegalPersonInvoice private constructor(
    @SerializedName("orderNo")
    val orderNo: String,
    @SerializedName("companyName")
    val companyName: String,
    @SerializedName("cifNumber")
    val cifNumber: String,
    @SerializedName("companyAddress")
    val companyAddress: String,
    @SerializedName("registrationNumber")
    val registrationNumber: String,
    @SerializedName("iban")
    val iban: String,
    @SerializedName("administratorName")
    val administratorName: String,
    @SerializedName("type")
    val type: String
) {
    /**
     * Only public constructor, because the primary one is private. It takes the seven company
     * fields and always sets type to legalInvoice, which differs from the individualInvoice value
     * written by IndividualInvoice.
     */
    constructor(
        orderNo: String,
        companyName: String,
        cifNumber: String,
        companyAddress: String,
        registrationNumber: String,
        iban: String,
        administratorName: String
    ) : this(
        orderNo,
        companyName,
        cifNumber,
        companyAddress,
        registrationNumber,
        iban,
        administratorName,
        "legalInvoice"
    )
}
