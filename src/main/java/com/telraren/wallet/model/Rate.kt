/*
 * Gson-mapped rate entry, made Parcelable by Parcelize so it can travel in Bundles and Intents
 * between screens.
 */
package com.telraren.wallet.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class Rate(
    @SerializedName("price")
    val price: Double,
    @SerializedName("rateNo")
    val rateNo: Int,
    @SerializedName("time")
    val time: Long,
    @SerializedName("wasPaid")
    val wasPaid: Boolean,
) : Parcelable
