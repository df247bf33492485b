/*
 * Gson model pairing a default payment type Int with an optional list of type strings.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

data class PaymentTypeFilter(
    @SerializedName("paymentTypeDefault")
    val paymentTypeDefault: Int,
    @SerializedName("paymentTypes")
    val paymentTypes: List<String>?
)
