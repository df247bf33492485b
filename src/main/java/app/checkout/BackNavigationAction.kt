package app.checkout

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

/** action_checkoutTicketsFragment_to_get_coins_nav: buy coins from the checkout get-coins dialog. */
data class BackNavigationAction(val currentBalance: Int = 0) : NavDirections {
    override val actionId: Int = R.id.action_checkoutTicketsFragment_to_get_coins_nav
    override val arguments: Bundle get() = Bundle().apply { putInt("currentBalance", currentBalance) }
}
