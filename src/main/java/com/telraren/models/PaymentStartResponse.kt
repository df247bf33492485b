/*
 * Holds the server's reply when a payment is started; Gson maps it from the serialized names, and
 * Parcelize lets it pass between Android components.
 */
package com.telraren.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class PaymentStartResponse(
    @SerializedName("orderNo")
    val orderNo: String?,
    @SerializedName("orderId")
    val orderId: String?,
    @SerializedName("formUrl")
    val formUrl: String?,
    @SerializedName("paymentNr")
    val paymentNr: String?,
    @SerializedName("isFirstPurchase")
    val isFirstPurchase: Boolean
) : Parcelable
