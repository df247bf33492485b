package navargs

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.getcoins.model.CoinSliderConfig

/** action_getCoinBottomSheetDialogFragment_to_buyCoinsFragment. */
data class ActionToCoinSlider(val config: CoinSliderConfig, val balance: Int) : NavDirections {
    override val actionId: Int = R.id.action_getCoinBottomSheetDialogFragment_to_buyCoinsFragment
    override val arguments: Bundle
        get() = Bundle().apply {
            putParcelable("config", config)
            putInt("balance", balance)
        }
}
