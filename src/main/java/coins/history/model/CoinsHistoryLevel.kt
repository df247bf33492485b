/*
 * Gson model of a completed level in the coin history, also used as a list item.
 */
package coins.history.model

import com.google.gson.annotations.SerializedName

data class CoinsHistoryLevel(
    @SerializedName("levelNumber") val levelNumber: Int,
    @SerializedName("levelMessage") val levelMessage: String,
    @SerializedName("coinsReward") val coinsReward: Int,
    @SerializedName("completedTime") val completedTime: Long,
) : CoinsListItem {

    /**
     * Levels are matched by number, so a refreshed list keeps the same row for the same level.
     * Contents compare every field, including completedTime, so a change in any field triggers a
     * rebind.
     */
    override fun areItemsTheSame(newItem: CoinsListItem): Boolean{
        if(newItem !is CoinsHistoryLevel) return false
        return levelNumber == newItem.levelNumber
    }

    override fun areContentsTheSame(newItem: CoinsListItem): Boolean{
        if(newItem !is CoinsHistoryLevel) return false
        return this == newItem
    }

}
