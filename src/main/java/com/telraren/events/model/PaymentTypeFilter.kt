package com.telraren.events.model

import lc.b_2

/**
 * paymentTypes is nullable, so callers must handle a missing list.
 */
data class PaymentTypeFilter(
    @b_2("paymentTypeDefault")
    val paymentTypeDefault: Int,
    @b_2("paymentTypes")
    val paymentTypes: List<String>?
)
