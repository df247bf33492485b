/*
 * Gson model of the user shown on the road map: an optional name, photo key, level, total and
 * unused coins, a numeric rank and optional rank details as RankData. Every field has a getter.
 * Equality and hashCode cover all seven fields in declaration order.
 */
package app.model

import com.telraren.events.model.PhotoKey
import com.google.gson.annotations.SerializedName

/**
 * rank and rankTitle come from separate JSON keys, and nothing here checks that the number and the
 * RankData describe the same rank.
 */
class RoadMapUser(
    @SerializedName("name")
    internal val name: String?,
    @SerializedName("photoKey")
    internal val photoKey: PhotoKey,
    @SerializedName("level")
    internal val level: Int,
    @SerializedName("totalCoins")
    internal val totalCoins: Int,
    @SerializedName("unusedCoins")
    private val unusedCoins: Int,
    @SerializedName("rank")
    internal val rank: Int,
    @SerializedName("rankTitle")
    private val rankTitle: RankData?
) {

    fun getUnusedCoins(): Int {
        return unusedCoins
    }

    fun getLevel(): Int {
        return level
    }

    fun getName(): String? {
        return name
    }

    fun getPhotoKey(): PhotoKey {
        return photoKey
    }

    fun getRank(): Int {
        return rank
    }

    fun getRankTitle(): RankData? {
        return rankTitle
    }

    fun getTotalCoins(): Int {
        return totalCoins
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoadMapUser) return false
        if (name != other.name) return false
        if (photoKey != other.photoKey) return false
        if (level != other.level) return false
        if (totalCoins != other.totalCoins) return false
        if (unusedCoins != other.unusedCoins) return false
        if (rank != other.rank) return false
        // A non-null rankTitle is compared with RankData.equals across all six of its fields, and
        // null matches only null.
        if (rankTitle != other.rankTitle) return false
        return true
    }

    override fun hashCode(): Int {
        // A null name seeds the hash with 0. Each later field is then added after multiplying by
        // 31, and a missing rankTitle adds 0.
        var result = name?.hashCode() ?: 0
        result = 31 * result + photoKey.hashCode()
        result = 31 * result + level
        result = 31 * result + totalCoins
        result = 31 * result + unusedCoins
        result = 31 * result + rank
        result = 31 * result + (rankTitle?.hashCode() ?: 0)
        return result
    }

    /**
     * The log output labels unusedCoins as availableCoins, so search logs for that label.
     */
    override fun toString(): String {
        return "RoadMapUser(name=$name, photoKey=$photoKey, level=$level, totalCoins=$totalCoins," +
                " availableCoins=$unusedCoins, rank=$rank, rankTitle=$rankTitle)"
    }
}
