/*
 * Gson model of one wallet order: its number, the buyer's name, id and photo key, the events
 * bought, the purchase time and the rates.
 */
package app.tickets

import com.telraren.events.model.Event
import com.telraren.events.model.PhotoKey
import com.telraren.wallet.model.Rates
import com.google.gson.annotations.SerializedName

/**
 * Only boughtBy, boughtByPhotoKey and rates are nullable, and no field has a default.
 */
data class WalletOrder(
    @SerializedName("orderNo")
    var orderNo: String,
    @SerializedName("boughtBy")
    var boughtBy: String?,
    @SerializedName("boughtById")
    var boughtById: String,
    @SerializedName("boughtByPhotoKey")
    var boughtByPhotoKey: PhotoKey?,
    @SerializedName("events")
    var events: List<Event>,
    @SerializedName("purchaseTime")
    var purchaseTime: Long,
    @SerializedName("rates")
    var rates: Rates?
)
