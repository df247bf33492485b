package eventsearch

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

/** action_searchEventsFragment_to_eventDetailsFragment. */
data class ActionSearchToEventDetails(
    val eventId: Long,
    val referralCode: String? = null,
    val addToCalendar: Boolean = false
) : NavDirections {
    override val actionId: Int = R.id.action_searchEventsFragment_to_eventDetailsFragment
    override val arguments: Bundle
        get() = Bundle().apply {
            putLong("eventId", eventId)
            putString("referralCode", referralCode)
            putBoolean("addToCalendar", addToCalendar)
        }
}
