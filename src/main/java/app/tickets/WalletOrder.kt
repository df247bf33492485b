package app.tickets

import com.telraren.events.model.Event
import com.telraren.events.model.PhotoKey
import com.telraren.wallet.model.Rates
import lc.b_2

/**
 * Events is non-null, so an order with no events must carry an empty list.
 */
data class WalletOrder(
    @b_2("orderNo")
    var orderNo: String,
    @b_2("boughtBy")
    var boughtBy: String?,
    @b_2("boughtById")
    var boughtById: String,
    @b_2("boughtByPhotoKey")
    var boughtByPhotoKey: PhotoKey?,
    @b_2("events")
    var events: List<Event>,
    @b_2("purchaseTime")
    var purchaseTime: Long,
    @b_2("rates")
    var rates: Rates?
)
