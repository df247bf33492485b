package app.tickets

import lc.b_2

data class IndividualInvoice private constructor(
    @b_2("orderNo")
    val orderNo: String,
    @b_2("firstName")
    val firstName: String,
    @b_2("lastName")
    val lastName: String,
    @b_2("address")
    val address: String,
    @b_2("idNumber")
    val idNumber: String,
    @b_2("type")
    val type: String
) {
    /**
     * Callers can't choose the type: this constructor always sets "individualInvoice".
     */
    constructor(
        orderNo: String,
        firstName: String,
        lastName: String,
        address: String,
        idNumber: String
    ) : this(orderNo, firstName, lastName, address, idNumber, "individualInvoice")
}
