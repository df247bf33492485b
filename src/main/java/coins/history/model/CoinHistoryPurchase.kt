package coins.history.model

import com.telraren.events.model.PhotoUrl
import lc.b_2

data class CoinHistoryPurchase(
    @b_2("eventId") val eventId: Long,
    @b_2("name") val name: String,
    @b_2("url") val photoKey: PhotoUrl,
    @b_2("noOfTickets") val numberOfTickets: Int,
    @b_2("coinsReward") val coinsReward: Int,
    @b_2("purchaseTime") val purchaseTime: Long,
) : CoinsListItem {

    override fun areItemsTheSame(newItem: CoinsListItem): Boolean{
        if(newItem !is CoinHistoryPurchase) return false
        // Identity is eventId, so two purchases for one event are treated as the same list item.
        return eventId == newItem.eventId
    }

    override fun areContentsTheSame(newItem: CoinsListItem): Boolean{
        if(newItem !is CoinHistoryPurchase) return false
        return this == newItem
    }

}
