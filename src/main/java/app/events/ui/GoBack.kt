package app.events.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

/** action_eventDetailsFragment_to_get_coins_nav: buy coins from an event's get-coins dialog. */
data class GoBack(val currentBalance: Int = 0) : NavDirections {
    override val actionId: Int = R.id.action_eventDetailsFragment_to_get_coins_nav
    override val arguments: Bundle get() = Bundle().apply { putInt("currentBalance", currentBalance) }
}
