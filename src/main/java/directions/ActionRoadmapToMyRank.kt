package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

/** action_roadmapFragment_to_rankingsFragment with the user's rank. */
data class ActionRoadmapToMyRank(val userRank: Int) : NavDirections {
    override val actionId: Int = R.id.action_roadmapFragment_to_rankingsFragment
    override val arguments: Bundle get() = Bundle().apply { putInt("userRank", userRank) }
}
