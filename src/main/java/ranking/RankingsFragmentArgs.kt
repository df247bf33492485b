package ranking

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of rankingsFragment; the rank travels under "userRank". */
data class RankingsFragmentArgs(val rank: Int) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putInt("userRank", rank) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RankingsFragmentArgs {
            bundle.classLoader = RankingsFragmentArgs::class.java.classLoader
            require(bundle.containsKey("userRank")) { "Required argument \"userRank\" is missing and does not have an android:defaultValue" }
            return RankingsFragmentArgs(bundle.getInt("userRank"))
        }
    }
}
