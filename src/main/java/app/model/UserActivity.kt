/*
 * Gson model of a user's activity summary: the total event count, a list of ExperienceHistory
 * entries and one HistoryContent page. Equality nests through those types' own equals, so two
 * activities match only when every experience and the whole page, counters included, match.
 */
package app.model

import com.google.gson.annotations.SerializedName

class UserActivity(
    @SerializedName("totalEvents")
    internal val totalEvents: Int,
    @SerializedName("experiences")
    internal val experiences: List<ExperienceHistory>,
    @SerializedName("history")
    internal val history: HistoryContent
) {

    override fun toString(): String {
        return "UserActivity(totalEvents=$totalEvents, experiences=$experiences, history=$history)"
    }

    fun getExperiences() = experiences

    fun getHistory() = history

    fun getTotalEvents() = totalEvents

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserActivity) return false

        if (totalEvents != other.totalEvents) return false
        if (experiences != other.experiences) return false
        if (history != other.history) return false

        return true
    }

    /**
     * For example, totalEvents 3 with an empty experiences list (hash 1) gives 3*31+1 = 94, then
     * 94*31 plus the history hash.
     */
    override fun hashCode(): Int {
        var result = totalEvents
        result = 31 * result + experiences.hashCode()
        result = 31 * result + history.hashCode()
        return result
    }
}
