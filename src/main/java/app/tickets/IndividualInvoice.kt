/*
 * Gson model for a private individual's invoice details on an order, with a serialized type field
 * that callers never choose themselves.
 */
package app.tickets

import com.google.gson.annotations.SerializedName

data class IndividualInvoice private constructor(
    @SerializedName("orderNo")
    val orderNo: String,
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("address")
    val address: String,
    @SerializedName("idNumber")
    val idNumber: String,
    @SerializedName("type")
    val type: String
) {
    /**
     * Only public constructor, since the primary one is private. It takes the five personal fields
     * and always fills type with individualInvoice.
     */
    constructor(
        orderNo: String,
        firstName: String,
        lastName: String,
        address: String,
        idNumber: String
    ) : this(orderNo, firstName, lastName, address, idNumber, "individualInvoice")
}
