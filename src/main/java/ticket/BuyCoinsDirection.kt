package ticket

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

/** action_bagFragment_to_get_coins_nav: buy coins from the bag's get-coins dialog. */
data class BuyCoinsDirection(val currentBalance: Int = 0) : NavDirections {
    override val actionId: Int = R.id.action_bagFragment_to_get_coins_nav
    override val arguments: Bundle get() = Bundle().apply { putInt("currentBalance", currentBalance) }
}
