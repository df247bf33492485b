package app.events.ui3

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

/** action_homeFragment_to_eventDetailsFragment. */
data class ActionHomeFragmentToEventDetailsFragment(
    val eventId: Long,
    val addToCalendar: Boolean = false,
    val referralCode: String? = null
) : NavDirections {
    override val actionId: Int = R.id.action_homeFragment_to_eventDetailsFragment
    override val arguments: Bundle
        get() = Bundle().apply {
            putLong("eventId", eventId)
            putString("referralCode", referralCode)
            putBoolean("addToCalendar", addToCalendar)
        }
}
