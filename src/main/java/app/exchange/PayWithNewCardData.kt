/*
 * Optional redirect URL, coin count and uuid list mapped by Gson; only uuids can be read from
 * outside.
 */
package app.exchange

import com.google.gson.annotations.SerializedName

data class PayWithNewCardData(
    @SerializedName("redirectUrl") private val redirectUrl: String?,
    @SerializedName("coins") private val coins: Int?,
    @SerializedName("uuids") val uuids: List<String>?
)
