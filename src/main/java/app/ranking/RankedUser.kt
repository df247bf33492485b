/*
 * Holds one user's ranking entry as parsed from JSON by Gson, with the JSON keys mapped onto the
 * property names given by SerializedName; name and rankTitle may be null.
 */
package app.ranking

import app.model.RankData
import com.telraren.events.model.PhotoKey
import com.google.gson.annotations.SerializedName

data class RankedUser(
    @SerializedName("id")
    val userId: String,
    @SerializedName("name")
    val userName: String?,
    @SerializedName("photoKey")
    val photoKey: PhotoKey,
    @SerializedName("city")
    val city: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("level")
    val level: Int,
    @SerializedName("totalCoins")
    val totalCoins: Int,
    @SerializedName("rank")
    val rank: Int,
    @SerializedName("rankTitle")
    val rankTitle: RankData?
) {
    /**
     * Prints the JSON names id and name rather than userId and userName.
     */
    override fun toString(): String =
        "RankedUser(id=$userId, name=$userName, photoKey=$photoKey, city=$city, country=$country, level=$level, totalCoins=$totalCoins, rank=$rank, rankTitle=$rankTitle)"
}
