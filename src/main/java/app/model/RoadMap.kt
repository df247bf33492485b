/*
 * Gson model of a road map response: the user summary and the ordered list of levels. Equality and
 * hashing go through RoadMapUser and RoadMapLevel and compare the levels in list order.
 */
package app.model

import com.google.gson.annotations.SerializedName

class RoadMap(
    @SerializedName("user")
    internal val user: app.model.RoadMapUser,
    @SerializedName("levels")
    internal val levels: List<RoadMapLevel>
) {
    fun getLevels() = levels

    fun getUser() = user

    override fun toString() = "RoadMap2(user=$user, levels=$levels)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoadMap) return false

        if (user != other.user) return false
        if (levels != other.levels) return false

        return true
    }

    override fun hashCode(): Int {
        var result = user.hashCode()
        result = 31 * result + levels.hashCode()
        return result
    }
}
