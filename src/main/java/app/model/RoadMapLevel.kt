/*
 * Gson model of one road map level: its number, optional title, details text, coin reward,
 * completed and total steps, and LevelStatus. Each of these has a getter. The untyped actions list
 * has none, yet it still counts in equals, hashCode and toString.
 */
package app.model

import com.telraren.roadmap.model.LevelStatus
import com.google.gson.annotations.SerializedName

/**
 * Step counts are stored as received. Nothing here keeps completedSteps within 0..totalSteps, so
 * code that shows progress must handle totalSteps of zero.
 */
class RoadMapLevel(
    @SerializedName("levelNumber")
    internal val levelNumber: Int,
    @SerializedName("title")
    internal val title: String?,
    @SerializedName("levelDetailsText")
    internal val levelDetailsText: String,
    @SerializedName("coinsReward")
    internal val coinsReward: Int,
    @SerializedName("completedSteps")
    internal val completedSteps: Int,
    @SerializedName("totalSteps")
    internal val totalSteps: Int,
    @SerializedName("status")
    internal val status: LevelStatus,
    @SerializedName("actions")
    private val actions: List<Any>
) {
    fun getCoinsReward() = coinsReward

    fun getLevelNumber() = levelNumber

    fun getLevelDetailsText() = levelDetailsText

    fun getTitle() = title

    fun getStatus() = status

    fun getCompletedSteps() = completedSteps

    fun getTotalSteps() = totalSteps

    override fun toString() = "RoadMapLevel2(level=$levelNumber, levelTitle=$title, levelDetails=$levelDetailsText, coins=$coinsReward, stepsCompleted=$completedSteps, stepsTotal=$totalSteps, status=$status, actions=$actions)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoadMapLevel) return false

        if (levelNumber != other.levelNumber) return false
        if (title != other.title) return false
        if (levelDetailsText != other.levelDetailsText) return false
        if (coinsReward != other.coinsReward) return false
        if (completedSteps != other.completedSteps) return false
        if (totalSteps != other.totalSteps) return false
        if (status != other.status) return false
        // Actions are compared element by element, in order, with the equals of whatever objects
        // Gson built for each untyped entry.
        if (actions != other.actions) return false

        return true
    }

    /**
     * Follows the field order of equals, multiplying by 31 before each addition. A null title adds
     * 0, and the actions hash depends on the hashes of its parsed elements.
     */
    override fun hashCode(): Int {
        var result = levelNumber
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + levelDetailsText.hashCode()
        result = 31 * result + coinsReward
        result = 31 * result + completedSteps
        result = 31 * result + totalSteps
        result = 31 * result + status.hashCode()
        result = 31 * result + actions.hashCode()
        return result
    }

}
