/*
 * Gson model pairing a name with a Double percentage read from the JSON key "index", with value
 * equality and hashing over both fields.
 */
package app.model

import com.google.gson.annotations.SerializedName

class ExperienceHistory(
    @SerializedName("name")
    internal val name: String,
    @SerializedName("index")
    internal val percentage: Double
) {

    override fun toString(): String {
        return "ExperienceHistory(name=$name, percentage=$percentage)"
    }

    fun getName(): String {
        return name
    }

    fun getPercentage(): Double {
        return percentage
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExperienceHistory) return false

        if (name != other.name) return false
        // compareTo treats NaN as equal to itself and 0.0 as different from -0.0. This matches
        // Double.hashCode, so equal objects always hash alike.
        if (percentage.compareTo(other.percentage) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + percentage.hashCode()
        return result
    }

}
