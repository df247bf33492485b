package app.tickets

import lc.b_2

data class LegalPersonInvoice private constructor(
    @b_2("orderNo")
    val orderNo: String,
    @b_2("companyName")
    val companyName: String,
    @b_2("cifNumber")
    val cifNumber: String,
    @b_2("companyAddress")
    val companyAddress: String,
    @b_2("registrationNumber")
    val registrationNumber: String,
    @b_2("iban")
    val iban: String,
    @b_2("administratorName")
    val administratorName: String,
    @b_2("type")
    val type: String
) {
    /**
     * The private primary constructor stops callers from choosing type. This one always sets
     * "legalInvoice", which marks it apart from an individual invoice.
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
