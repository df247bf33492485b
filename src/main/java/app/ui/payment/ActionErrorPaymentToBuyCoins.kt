/*
 * Describes a navigation action that carries a buy-coins config and a coin balance; its arguments
 * getter packs both into a Bundle under the keys "config" and "balance" for the destination.
 */
package app.ui.payment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.getcoins.model.CoinSliderConfig
import java.io.Serializable

data class ActionErrorPaymentToBuyCoins(
  val config: CoinSliderConfig.BuyCoinsConfig,
  val balance: Int
) : NavDirections {
  override val actionId: Int = R.id.action_errorPaymentBottomSheetFragment_to_buyCoinsFragment

  override val arguments: Bundle
    get() {
      val result = Bundle()
      // The storage form is chosen by testing CoinSliderConfig itself. Parcelable is tried first,
      // then Serializable. If neither applies, reading arguments throws instead of returning a
      // Bundle.
      if (Parcelable::class.java.isAssignableFrom(CoinSliderConfig::class.java)) {
        result.putParcelable("config", this.config as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(CoinSliderConfig::class.java)) {
        result.putSerializable("config", this.config as Serializable)
      } else {
        throw UnsupportedOperationException(CoinSliderConfig::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putInt("balance", this.balance)
      return result
    }

  override fun toString(): String =
    "ActionErrorPaymentBottomSheetFragmentToBuyCoinsFragment(config=$config, balance=$balance)"
}
