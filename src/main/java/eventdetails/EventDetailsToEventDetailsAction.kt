package eventdetails

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

/** action_eventDetailsFragment_to_eventDetailsFragment: opens another event over this one. */
data class EventDetailsToEventDetailsAction(
    val referralCode: String?,
    val addToCalendar: Boolean,
    val eventId: Long
) : NavDirections {
    override val actionId: Int = R.id.action_eventDetailsFragment_to_eventDetailsFragment
    override val arguments: Bundle
        get() = Bundle().apply {
            putLong("eventId", eventId)
            putString("referralCode", referralCode)
            putBoolean("addToCalendar", addToCalendar)
        }
}
