package walletdetails

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

/** action_walletTicketsDetailsFragment_to_eventDetailsFragment. */
data class ViewEventDetailsDirections(val eventId: Long) : NavDirections {
    override val actionId: Int = R.id.action_walletTicketsDetailsFragment_to_eventDetailsFragment
    override val arguments: Bundle get() = Bundle().apply { putLong("eventId", eventId) }
}
