/*
 * List header item holding the user's coin totals and rank.
 */
package coins.history.model

data class CoinHistoryHeaderModel(
    val totalCoins: Int,
    val unusedCoins: Int,
    val rank: Int
) : CoinsListItem {

    /**
     * Headers count as the same item when their ranks match, and no other item type ever matches.
     */
    override fun areItemsTheSame(newItem: CoinsListItem): Boolean{
        if(newItem !is CoinHistoryHeaderModel) return false
        return rank == newItem.rank
    }
    override fun areContentsTheSame(newItem: CoinsListItem): Boolean{
        if(newItem !is CoinHistoryHeaderModel) return false
        return this == newItem
    }
}
