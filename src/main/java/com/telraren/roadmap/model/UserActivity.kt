/*
 * Models the rows of a user activity list as four item kinds: a single history event, a batch of
 * experience histories, a header, and a user summary. Each kind computes an id and a key of type
 * Long once, at construction, from its contents. Each kind also defines equals and hashCode over
 * its constructor fields only.
 */
package com.telraren.roadmap.model

import app.model.history.UserHistory as EventHistory
import app.model.RoadMapUser

/**
 * Items of the user activity list. [id] and [key] are derived from simple hash values and may collide.
 */
sealed interface UserActivity {
    val id: Long
    val key: Long

    class EventItem(val userHistory: EventHistory) : UserActivity {
        /**
         * id comes from the wrapped object's identity hash, so two EventItems that are equal by
         * equals can still get different ids when they wrap distinct but equal history objects;
         * key depends on content through toString.
         */
        override val id: Long = Integer.toHexString(System.identityHashCode(userHistory)).hashCode().toLong()
        override val key: Long = userHistory.toString().hashCode().toLong()

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EventItem) return false

            // Equality and hashCode use only userHistory, so id and key play no part in comparing
            // items.
            if (userHistory != other.userHistory) return false

            return true
        }

        override fun hashCode(): Int {
            return userHistory.hashCode()
        }

        override fun toString(): String {
            return "Event(userHistory=$userHistory)"
        }
    }

    class ExperienceHistory(
        val experiences: List<app.model.ExperienceHistory>,
        val totalEvents: Int
    ) : UserActivity {
        /**
         * As with EventItem, id follows the list instance's identity while key follows its string
         * form; totalEvents affects neither, only equals and hashCode.
         */
        override val id: Long = Integer.toHexString(System.identityHashCode(experiences)).hashCode().toLong()
        override val key: Long = experiences.toString().hashCode().toLong()

        override fun hashCode(): Int {
            var result = experiences.hashCode()
            result = 31 * result + totalEvents
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ExperienceHistory) return false

            if (experiences != other.experiences) return false
            if (totalEvents != other.totalEvents) return false

            return true
        }

        override fun toString(): String {
            return "ExperienceActivityHistory(experiences=$experiences, totalEvents=$totalEvents)"
        }
    }

    class HeaderItem(val label: Int, val count: Int) : UserActivity {
        /**
         * id is the sum of label and count, so label 3 with count 2 and label 2 with count 3 both
         * give 5; key hashes that same sum as text.
         */
        override val id: Long = (label + count).toLong()
        override val key: Long = (label + count).toString().hashCode().toLong()

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HeaderItem) return false

            if (label != other.label) return false
            if (count != other.count) return false

            return true
        }

        override fun hashCode(): Int {
            // Standard 31-multiplier combination: label 2 with count 5 gives 31*2+5 = 67.
            var result = label
            result = 31 * result + count
            return result
        }

        override fun toString(): String {
            return "Header(label=$label, count=$count)"
        }
    }

    class UserHistory(val totalEvents: Int, val user: RoadMapUser?) : UserActivity {
        /**
         * Only totalEvents feeds id and key, so summaries for different users with the same count
         * share both; for 12 events id is 12 and key is "12".hashCode() = 49*31+50 = 1569.
         */
        override val id: Long = totalEvents.toLong()
        override val key: Long = totalEvents.toString().hashCode().toLong()

        override fun hashCode(): Int {
            var result = totalEvents
            // A null user contributes 0 to the hash, matching equals, which treats two null users
            // as equal.
            result = 31 * result + (user?.hashCode() ?: 0)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UserHistory) return false

            if (totalEvents != other.totalEvents) return false
            if (user != other.user) return false

            return true
        }

        override fun toString(): String {
            return "UserActivityHistory(totalEvents=$totalEvents, user=$user)"
        }
    }
}
