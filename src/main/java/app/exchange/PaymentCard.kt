/*
 * Describes one saved payment card parsed from JSON and derives two values from it: a brand code
 * from the leading digits of the masked number, and whether the expiration time has passed. main
 * is the only mutable field, so it can be changed locally without rebuilding the card.
 */
package app.exchange

import com.telraren.models.ProfileBillingAddress
import com.telraren.models.parsing.card.CardType
import com.google.gson.annotations.SerializedName

data class PaymentCard(
    @SerializedName("uuid") val uuid: String,
    @SerializedName("expirationTime") val expirationTime: Long,
    @SerializedName("name") val name: String,
    @SerializedName("panMasked") val panMasked: String,
    @SerializedName("main") var main: Boolean,
    @SerializedName("billingAddress") private val billingAddress: ProfileBillingAddress?
) {

    // Card brand detected from the leading digits of the masked number, as the brand's int value
    val cardType: Int
        get() {
            var cardType = CardType.NONE
            // The checks run in order, so a number starting with 4 is VISA before any other prefix
            // is tried, and an unmatched prefix stays NONE.
            if (panMasked.substring(0, 1) == "4") {
                cardType = CardType.VISA
            } else if ("51,52,53,54,55".contains(panMasked.substring(0, 2))) {
                cardType = CardType.MASTERCARD
            } else if ("34,37".contains(panMasked.substring(0, 2))) {
                cardType = CardType.AMERICAN_EXPRESS
            } else if (panMasked.substring(0, 4) == "6011") {
                cardType = CardType.DISCOVER
            }
            return cardType.type
        }

    val isExpired: Boolean
        get() = expirationTime != 0L && expirationTime < System.currentTimeMillis()
}
