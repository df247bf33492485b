/*
 * Gson model of one ticket purchase in the coin history, which is also used as a list item.
 */
package coins.history.model

import com.telraren.events.model.PhotoUrl
import com.google.gson.annotations.SerializedName

data class CoinHistoryPurchase(
    @SerializedName("eventId") val eventId: Long,
    @SerializedName("name") val name: String,
    @SerializedName("url") val photoKey: PhotoUrl,
    @SerializedName("noOfTickets") val numberOfTickets: Int,
    @SerializedName("coinsReward") val coinsReward: Int,
    @SerializedName("purchaseTime") val purchaseTime: Long,
) : CoinsListItem {

    /**
     * Identity is the event id, so two purchases for the same event are treated as the same row.
     * areContentsTheSame then compares every field through data class equality, so a change in any
     * field, such as coinsReward, triggers a rebind.
     */
    override fun areItemsTheSame(newItem: CoinsListItem): Boolean{
        if(newItem !is CoinHistoryPurchase) return false
        return eventId == newItem.eventId
    }

    override fun areContentsTheSame(newItem: CoinsListItem): Boolean{
        if(newItem !is CoinHistoryPurchase) return false
        return this == newItem
    }

}
