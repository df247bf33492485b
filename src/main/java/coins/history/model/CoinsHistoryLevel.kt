package coins.history.model

import lc.b_2

data class CoinsHistoryLevel(
    @b_2("levelNumber") val levelNumber: Int,
    @b_2("levelMessage") val levelMessage: String,
    @b_2("coinsReward") val coinsReward: Int,
    @b_2("completedTime") val completedTime: Long,
) : CoinsListItem {

    override fun areItemsTheSame(newItem: CoinsListItem): Boolean{
        if(newItem !is CoinsHistoryLevel) return false
        // Identity is levelNumber. A changed message, reward or time counts as changed content,
        // not a new item.
        return levelNumber == newItem.levelNumber
    }

    override fun areContentsTheSame(newItem: CoinsListItem): Boolean{
        if(newItem !is CoinsHistoryLevel) return false
        return this == newItem
    }

}
