package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

/** action_roadmapFragment_to_get_coins_nav with the user's balance. */
data class ActionRoadmapToBuyCoins(val currentBalance: Int = 0) : NavDirections {
    override val actionId: Int = R.id.action_roadmapFragment_to_get_coins_nav
    override val arguments: Bundle get() = Bundle().apply { putInt("currentBalance", currentBalance) }
}
