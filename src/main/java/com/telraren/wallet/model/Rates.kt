/*
 * Gson-mapped, Parcelable group of Rate entries with a fee and a nullable currency code.
 */
package com.telraren.wallet.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class Rates(
    @SerializedName("currency")
    val currency: String?,
    @SerializedName("fee")
    val fee: Double,
    @SerializedName("rates")
    val rates: List<Rate>
) : Parcelable
