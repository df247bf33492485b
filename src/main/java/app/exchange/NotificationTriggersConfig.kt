/*
 * Configuration for notification triggers: an enabled flag from the constructor plus a minutes
 * count and an optional invite bonus held as properties. Because it is not a data class, equals
 * and hashCode are written by hand over all three values.
 */
package app.exchange

import com.google.gson.annotations.SerializedName

class NotificationTriggersConfig(
    @SerializedName("notificationsEnabled") private val notificationsEnabled: Boolean
) {

    @SerializedName("numberOfMinutesSpentInApp")
    val numberOfMinutesSpentInApp = 0

    @SerializedName("inviteFriendBonus")
    val inviteFriendBonus: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationTriggersConfig) return false

        if (notificationsEnabled != other.notificationsEnabled) return false
        if (numberOfMinutesSpentInApp != other.numberOfMinutesSpentInApp) return false
        if (inviteFriendBonus != other.inviteFriendBonus) return false

        return true
    }

    override fun hashCode(): Int {
        // The Boolean becomes 1 or 0 and a null bonus adds 0; for example, enabled with 5 minutes
        // and no bonus gives (1*31+5)*31+0 = 1116.
        var result = if (notificationsEnabled) 1 else 0
        result = 31 * result + numberOfMinutesSpentInApp
        result = 31 * result + (inviteFriendBonus ?: 0)
        return result
    }

    override fun toString(): String {
        // The label isEnabled differs from the JSON key notificationsEnabled and appears only in
        // this text output.
        return "NotificationTriggersConfig(isEnabled=$notificationsEnabled, numberOfMinutesSpentInApp=$numberOfMinutesSpentInApp, inviteFriendBonus=$inviteFriendBonus)"
    }
}
